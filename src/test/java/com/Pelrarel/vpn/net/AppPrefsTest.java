/*
 * Checks AppPrefs' counters and timers, each test starting from Robolectric's fresh preferences.
 * The rate dialog stays due through nine increments and ends at the tenth or on a reset. Home
 * refresh is due at first, and scheduling pushes it sixty seconds ahead while the IP details
 * refresh stays due.
 */
package com.Pelrarel.vpn.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {
    private final AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());

    @Test
    public void rateDialogShowsUntilTenIncrements() {
        for (int i = 0; i < 9; i++) {
            prefs.incrementRateCount();
        }
        assertTrue(prefs.shouldShowRateDialog());
        prefs.incrementRateCount();
        assertFalse(prefs.shouldShowRateDialog());
    }

    @Test
    public void resetEndsRateDialog() {
        prefs.resetRateCount();
        assertFalse(prefs.shouldShowRateDialog());
    }

    @Test
    public void homeRefreshIsDueSixtySecondsAfterScheduling() {
        assertTrue(prefs.isHomeRefreshDue());
        prefs.scheduleHomeRefresh();
        assertFalse(prefs.isHomeRefreshDue());
        // The stored time is read directly: fbi_home_time_next in __INFO__ holds epoch seconds, so
        // now / 1000 + 60 must match it within one second.
        long next = RuntimeEnvironment.getApplication().getSharedPreferences("__INFO__", 0).getLong("fbi_home_time_next", 0);
        assertEquals(System.currentTimeMillis() / 1000 + 60, next, 1);
        assertTrue(prefs.isIpDetailsRefreshDue());
    }
}
