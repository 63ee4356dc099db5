/*
 * Checks LocationHistoryDb on Robolectric's SQLite. Each test opens a fresh database in the field
 * initializer and closes it afterwards. History keeps the 25 newest rows, newest first, and the
 * query helpers must find saved addresses.
 */
package com.Pelrarel.vpn.net;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationHistoryDbTest {
    private final LocationHistoryDb db = new LocationHistoryDb(RuntimeEnvironment.getApplication()).open();

    @After
    public void close() {
        db.close();
    }

    @Test
    public void keepsTheTwentyFiveNewestNewestFirst() throws InterruptedException {
        for (int i = 1; i <= 30; i++) {
            db.saveIpAddress("10.0.0." + i);
            // The 2 ms pause spreads the saves out in time. Saving 30 rows and keeping 25 leaves
            // ids 30 down to 6.
            Thread.sleep(2);
        }
        List<LocationHistoryItem> history = db.getHistory();
        assertEquals(25, history.size());
        assertEquals(30, history.get(0).getId());
        assertEquals(6, history.get(24).getId());
    }

    @Test
    public void queriesFindSavedAddress() {
        db.saveIpAddress("8.8.8.8");
        db.saveIpAddress("1.1.1.1");
        assertEquals(1, db.queryWhereEquals(LocationHistoryDb.TABLE_NAME, LocationHistoryDb.COLUMN_IP_ADDRESS, "8.8.8.8").getCount());
        assertEquals(1, db.query(LocationHistoryDb.TABLE_NAME, LocationHistoryDb.COLUMN_IP_ADDRESS + "='1.1.1.1'").getCount());
        // An empty selection must match every row, so both saves count.
        assertEquals(2, db.query(LocationHistoryDb.TABLE_NAME, "").getCount());
    }
}
