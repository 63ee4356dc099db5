package com.Pelrarel.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;
import com.Pelrarel.vpn.myLocation.IpDetailsActivity;
import com.Pelrarel.vpn.myLocation.IpDetailsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the app's IP details screen, with the extras -Dip and -Diph and a device fix -Dfix=LAT,LNG, and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(Integer.getInteger("http.proxyPort"));
        String fix = System.getProperty("fix");
        if (fix != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        IpDetailsActivity activity = IpDetailsActivityTest.launch(System.getProperty("ip"), System.getProperty("iph"));
        IpDetailsActivityTest.waitFor(() -> ShadowToast.getLatestToast() != null || ShadowAlertDialog.getLatestAlertDialog().isShowing() || activity.flagView.getDrawable() != null);
        if (fix != null) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(fix.split(",")[0]));
            location.setLongitude(Double.parseDouble(fix.split(",")[1]));
            shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("title: " + activity.getTitle());
        ViewGroup content = activity.mainContentLayout;
        System.out.println("content shown: " + (content.getVisibility() == View.VISIBLE));
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            String name = activity.getResources().getResourceEntryName(view.getId());
            System.out.println(name + ": " + (view instanceof ImageView ? "image set " + (((ImageView) view).getDrawable() != null)
                    : ((TextView) view).getText()));
        }
        System.out.println("map:\n" + ((TextView) activity.findViewById(R.id.mapView)).getText());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
        backend.stop();
    }
}
