package com.talnodex.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Usage statistics: the statistics alarm collects the device's figures and sends them; the server keeps them for the user. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadTest {

    @Test
    public void theAlarmsFiguresReachTheServer() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        StubServer server = TestApp.server();
        Context app = RuntimeEnvironment.getApplication();
        new StatisticsReceiver().onReceive(app, new Intent(app, StatisticsReceiver.class));
        assertTrue(TestApp.await(() -> server.rows("statistics").size() == 6));
        JSONObject gps = server.rows("statistics").get(0);
        assertEquals("collect", gps.optString("idfrom"));
        assertEquals("collectGps", gps.optString("flag"));
        assertEquals("P002", gps.optString("_emp"));
        // sent, so the cache is empty again
        assertFalse(app.getFileStreamPath("TsStatistic_cached_" + app.getPackageName()).exists());
    }
}
