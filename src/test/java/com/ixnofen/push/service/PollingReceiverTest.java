package com.ixnofen.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.talnodex.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** The push service sets a five-minute poll; each poll fetches the company's new notices over HTTP and hands them to the app. */
@RunWith(RobolectricTestRunner.class)
public class PollingReceiverTest {

    @Test
    public void pollFetchesNoticesIntoTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000099");
        assertNotNull(TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD));
        ServiceController<PushService> service = Robolectric.buildService(PushService.class).create();
        try {
            Intent poll = null;
            for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
                Intent i = shadowOf(a.operation).getSavedIntent();
                if (i.getComponent() != null && PollingReceiver.class.getName().equals(i.getComponent().getClassName())) {
                    poll = i;
                    assertEquals(300000L, a.interval);
                }
            }
            assertNotNull("no poll alarm", poll);

            new PollingReceiver().onReceive(app, poll);
            assertTrue("notice not fetched", TestApp.await(() -> PushServiceTest.notice("1001") != null));
            assertEquals("春季促销活动通知", PushServiceTest.notice("1001").get("noticeTitle"));
            boolean handedOn = false;
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if ("talnodex.intent.action.MESSAGE_RECEIVE".equals(i.getAction())) {
                    handedOn |= "notice/860000000000099".equals(i.getStringExtra("pushMessageBaseReceiver_key_topicName"))
                            && i.getIntExtra("pushMessageBaseReceiver_key_Qos", 0) == -1;
                }
            }
            assertTrue(handedOn);
        } finally {
            service.destroy();
        }
    }
}
