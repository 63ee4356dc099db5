/*
 * Runs as a Robolectric test but works as a manual driver. It starts the stub backend, grants fine
 * location when a fix is asked for, and launches the IP details screen through
 * IpDetailsActivityTest.launchAndWait. It then feeds the optional fix and prints the title, each
 * content child, the map text, the latest toast and any dialog still showing. Nothing is asserted,
 * so the run fails only on an exception.
 */
package com.Pelrarel.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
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
        // Integer.getInteger gives null when http.proxyPort is unset, and unboxing that into
        // start's int throws NullPointerException, so the property is required.
        BackendServer backend = BackendServer.start(Integer.getInteger("http.proxyPort"));
        String fix = System.getProperty("fix");
        if (fix != null) {
            // The permission is granted before the launch, in the same order as
            // IpDetailsActivityTest's fix test, so the screen starts with it already held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        IpDetailsActivity activity = IpDetailsActivityTest.launchAndWait(System.getProperty("ip"), System.getProperty("iph"));
        if (fix != null) {
            // fix is split at its comma as LAT,LNG, so -Dfix=48.8566,2.3522 gives latitude 48.8566
            // and longitude 2.3522. A value with no comma throws ArrayIndexOutOfBoundsException,
            // and a part that is not a number throws NumberFormatException.
            IpDetailsActivityTest.simulateFix(Double.parseDouble(fix.split(",")[0]), Double.parseDouble(fix.split(",")[1]));
        }
        System.out.println("title: " + activity.getTitle());
        ViewGroup content = activity.mainContentLayout;
        System.out.println("content shown: " + (content.getVisibility() == View.VISIBLE));
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            // getResourceEntryName throws Resources.NotFoundException for a child with no id, so
            // every child of mainContentLayout must carry one.
            String name = activity.getResources().getResourceEntryName(view.getId());
            // Image children report only whether a drawable is set; every other child is cast to
            // TextView, so a child of any other type would throw ClassCastException.
            System.out.println(name + ": " + (view instanceof ImageView ? "image set " + (((ImageView) view).getDrawable() != null)
                    : ((TextView) view).getText()));
        }
        // mapView is the map stub's TextView: one line per marker, then a camera line.
        System.out.println("map:\n" + ((TextView) activity.findViewById(R.id.mapView)).getText());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // The latest dialog is null when none was built, and a dismissed one is skipped.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
        // This is not reached when an earlier step throws, so the server then stays bound until
        // the JVM exits.
        backend.stop();
    }
}
