/*
 * Checks two location screens under Robolectric. GeoLocation_Activity must open with its six text
 * fields shown, and FixedMapView must keep exactly the Application context it was built with,
 * neither wrapping nor replacing it.
 */
package com.Pelrarel.vpn.myLocation;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationScreensTest {
    @Test
    public void locationScreenOpensWithSixFields() {
        GeoLocation_Activity activity = Robolectric.buildActivity(GeoLocation_Activity.class).setup().get();
        for (TextView field : new TextView[]{activity.cityView, activity.countryView, activity.postalView,
                activity.regionView, activity.latView, activity.lngView}) {
            // isShown needs the field and all its ancestors visible and attached to a window,
            // which setup() provides by making the activity visible.
            assertTrue(field.isShown());
        }
    }

    @Test
    public void fixedMapViewIsMadeFromAnApplicationContext() {
        Application application = RuntimeEnvironment.getApplication();
        assertSame(application, new FixedMapView(application, null).getContext());
    }
}
