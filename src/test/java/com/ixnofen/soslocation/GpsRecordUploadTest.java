package com.ixnofen.soslocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talnodex.TestApp;
import com.talnodex.activity.AttendanceManageActivityTest;
import com.talnodex.server.StubServer;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.db.DbOperator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A fix the timed location service records is sent, marked sent, and kept by the server as the user's location point. */
@RunWith(RobolectricTestRunner.class)
public class GpsRecordUploadTest {

    private static JSONObject point(StubServer server) {
        for (JSONObject l : server.rows("location")) {
            if ("P002".equals(l.optString("_emp")) && !l.optString("locationTime").isEmpty()) {
                return l;
            }
        }
        return null;
    }

    @Test
    public void aRecordedFixReachesTheServer() {
        assertNotNull(TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD));
        StubServer server = TestApp.server();
        Context app = RuntimeEnvironment.getApplication();
        AttendanceManageActivityTest.placeDevice(39.915, 116.404);
        try {
            SosLocationService.startTimedLocationService(PreferenceHelper.getCurrentAccountFromContext(app), app);
            AttendanceManageActivityTest.placeDevice(39.915, 116.404);
            assertTrue(TestApp.await(() -> point(server) != null));
            assertEquals(39.915, point(server).optDouble("lat"), 0.0001);
            assertEquals(116.404, point(server).optDouble("lng"), 0.0001);
            assertTrue(TestApp.await(() -> DbOperator.getInstance(app).getCount("select count(*) from ixnofen_gps_db where status='1'") == 1));
            assertEquals(0, DbOperator.getInstance(app).getCount("select count(*) from ixnofen_gps_db where status='0'"));
        } finally {
            SosLocationService.stopLocationService(app);
        }
    }
}
