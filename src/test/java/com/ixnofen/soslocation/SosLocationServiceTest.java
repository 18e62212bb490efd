package com.ixnofen.soslocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.talnodex.TestApp;
import com.talnodex.activity.AttendanceManageActivityTest;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.db.DbOperator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The timed location service records a fix each interval for the signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class SosLocationServiceTest {

    private static int recorded(Context app) {
        return DbOperator.getInstance(app).getCount("select count(*) from ixnofen_gps_db");
    }

    @Test
    public void recordsAFixEveryInterval() {
        assertNotNull(TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD));
        Context app = RuntimeEnvironment.getApplication();
        AttendanceManageActivityTest.placeDevice(39.915, 116.404);
        try {
            SosLocationService.startTimedLocationService(PreferenceHelper.getCurrentAccountFromContext(app), app);
            AttendanceManageActivityTest.placeDevice(39.915, 116.404);
            assertTrue(TestApp.await(() -> recorded(app) == 1));
            Cursor c = DbOperator.getInstance(app).rawQuery("select latitude, longitude, locationType, deviceId from ixnofen_gps_db");
            assertTrue(c.moveToFirst());
            assertEquals(39.915, Double.parseDouble(c.getString(0)), 0.0001);
            assertEquals(116.404, Double.parseDouble(c.getString(1)), 0.0001);
            assertEquals("gps", c.getString(2));
            assertEquals(TestApp.PHONE, c.getString(3));
            c.close();

            // the next run comes after the interval (300 s by default) and records the new place
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
            AttendanceManageActivityTest.placeDevice(39.93, 116.42);
            assertTrue(TestApp.await(() -> recorded(app) == 2));
        } finally {
            SosLocationService.stopLocationService(app);
        }
    }
}
