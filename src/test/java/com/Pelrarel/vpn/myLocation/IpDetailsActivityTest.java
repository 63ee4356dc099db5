/*
 * Drives the IP details screen under Robolectric against the stub HTTP backend, which is started
 * before each test and stopped after it, with Glide's singleton torn down as well. launchAndWait
 * builds the activity with the ip and iph extras and idles the main looper until the content and
 * flag show or a toast appears. The tests then check the fields, the map stub's text, toasts and
 * alerts. simulateFix pushes a GPS fix through the shadow LocationManager, and the fused-location
 * stub forwards it to the screen. Start reuses both helpers as a manual driver.
 */
package com.Pelrarel.vpn.myLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import com.Pelrarel.vpn.R;
import com.Pelrarel.vpn.net.IpApiClient;
import com.Pelrarel.vpn.net.ResultCallback;
import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IpDetailsActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Integer.getInteger yields null when http.proxyPort is unset, and unboxing it then
        // throws, so the property must be set; the app reaches this server through that proxy
        // port.
        backend = BackendServer.start(Integer.getInteger("http.proxyPort"));
    }

    @After
    public void stopBackend() {
        backend.stop();
        Glide.tearDown();
    }

    /** Idles the main looper until done holds, for ten seconds at most. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of an idle plus a 50 ms sleep make the ten seconds. The sleep lets the server
        // and Volley's network threads answer, and the next idle runs what they posted to the main
        // looper. When done never holds, the method just returns, and the caller's asserts report
        // the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Launches the screen with the extras given and idles until it shows the answer or a toast. */
    public static IpDetailsActivity launchAndWait(String ip, String iph) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IpDetailsActivity.class);
        // Extras are set only when non-null, so a null argument leaves the extra out. With iph
        // null the backend gets no ip query and answers for the caller, 127.0.0.1.
        if (ip != null) {
            intent.putExtra("ip", ip);
        }
        if (iph != null) {
            intent.putExtra("iph", iph);
        }
        // setup() takes the activity through create, start, resume and visible before the wait
        // begins.
        IpDetailsActivity activity = Robolectric.buildActivity(IpDetailsActivity.class, intent).setup().get();
        // Visible content alone does not end the wait; the flag drawable must be set too. Any
        // toast ends it early, so the error tests return at once.
        waitFor(() -> ShadowToast.getLatestToast() != null
                || activity.mainContentLayout.getVisibility() == View.VISIBLE && activity.flagView.getDrawable() != null);
        return activity;
    }

    /**
     * The map stub's MapView is a TextView whose text lists each marker on its own line and ends
     * with the camera, which is what the map assertions match.
     */
    private static String map(IpDetailsActivity activity) {
        return ((TextView) activity.findViewById(R.id.mapView)).getText().toString();
    }

    @Test
    public void givenAddressFillsFieldsFlagAndRedMarker() throws Exception {
        IpDetailsActivity activity = launchAndWait("IP", "8.8.8.8");
        assertEquals("IP", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.mainContentLayout.getVisibility());
        assertEquals("8.8.8.8", activity.ipAddressView.getText().toString());
        assertEquals("United States (USA)", activity.countryView.getText().toString());
        assertEquals("Mountain View", activity.cityView.getText().toString());
        assertEquals("en-US,es-US", activity.languagesView.getText().toString());
        assertEquals("-8", activity.timeZoneOffsetView.getText().toString());
        assertTrue(activity.flagView.getDrawable() != null);
        // hue 0.0 is the red IP marker, and the camera ends on it at zoom 4.0; the message
        // argument prints the whole map text when the check fails.
        assertTrue(map(activity), map(activity).contains("marker \"Your IP Location\" hue 0.0 at lat/lng: (37.4224,-122.08421)"));
        assertTrue(map(activity), map(activity).endsWith("camera lat/lng: (37.4224,-122.08421) zoom 4.0"));
    }

    @Test
    public void noAddressShowsOwnAddressWithDashForEmptyFields() throws Exception {
        IpDetailsActivity activity = launchAndWait("IP", null);
        assertEquals("127.0.0.1", activity.ipAddressView.getText().toString());
        assertEquals("Germany (DEU)", activity.countryView.getText().toString());
        assertEquals("-", activity.asnView.getText().toString());
    }

    @Test
    public void requestParamsReachTheBackend() throws Exception {
        IpDetailsActivity activity = launchAndWait("IP", null);
        String[] answer = new String[1];
        new IpApiClient(activity).request(IpApiClient.getIpPath, Collections.singletonMap("ip", "8.8.8.8"), new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onError(String msg) {
                answer[0] = msg;
            }
        });
        // Both callbacks fill answer, so the wait ends on success or error, and an error message
        // shows up in the failed assert.
        waitFor(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("\"ipv4\":\"8.8.8.8\""));
    }

    @Test
    public void unknownAddressToastsBackendMessage() throws Exception {
        IpDetailsActivity activity = launchAndWait("IP", "10.1.2.3");
        assertEquals("No location found for 10.1.2.3", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.mainContentLayout.getVisibility());
    }

    @Test
    public void failedRequestToastsItsError() throws Exception {
        // With the server stopped first, the connection is refused, and the toast must carry the
        // exception's name.
        backend.stop();
        launchAndWait("IP", "8.8.8.8");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("ConnectException"));
    }

    @Test
    public void noConnectionShowsAlertAndSendsNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network the screen must show the no-connection alert. A null latest toast
        // shows that no request answered or failed.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        IpDetailsActivity activity = launchAndWait("IP", "8.8.8.8");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("No Internet Connection", shadowOf(alert).getTitle().toString());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.GONE, activity.mainContentLayout.getVisibility());
    }

    /**
     * Builds a GPS fix stamped now and hands it to the shadow LocationManager, which delivers it
     * to the listeners registered for GPS, such as the fused-location stub's forwarder. The idle
     * then runs that delivery, since it was registered on the main looper.
     */
    public static void simulateFix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstDeviceFixPutsCurrentLocationMarkerThenUpdatesStop() throws Exception {
        // The grant comes before the launch; the next test leaves it out and expects no
        // current-location marker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        IpDetailsActivity activity = launchAndWait("IP", "8.8.8.8");
        // 48.8566, 2.3522 must add a magenta (hue 300.0) marker and move the camera there from the
        // IP location, keeping zoom 4.0.
        simulateFix(48.8566, 2.3522);
        assertTrue(map(activity), map(activity).contains("marker \"Your Current Location\" hue 300.0 at lat/lng: (48.8566,2.3522)"));
        assertTrue(map(activity), map(activity).endsWith("camera lat/lng: (48.8566,2.3522) zoom 4.0"));
        // A second fix must not reach the map at all, so the screen has to stop listening after
        // the first one.
        simulateFix(40.4168, -3.7038);
        assertFalse(map(activity), map(activity).contains("40.4168"));
    }

    @Test
    public void withoutPermissionNoCurrentLocationMarker() throws Exception {
        IpDetailsActivity activity = launchAndWait("IP", "8.8.8.8");
        simulateFix(48.8566, 2.3522);
        assertFalse(map(activity), map(activity).contains("Your Current Location"));
    }
}
