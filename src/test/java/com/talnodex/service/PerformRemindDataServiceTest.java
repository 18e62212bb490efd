package com.talnodex.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talnodex.DataCenter.RemindDataStore;
import com.talnodex.TestApp;
import com.talnodex.customer.StartupSyncController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PerformRemindDataServiceTest {

    static Intent dailyAlarm(String flag) {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (flag.equals(i.getStringExtra("remind_alarm_service_intent"))) {
                assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
                assertTrue(shadowOf(a.operation).isServiceIntent());
                return i;
            }
        }
        return null;
    }

    @Test
    public void dailyAlarmsMakeReminderCardsAndNotify() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        StartupSyncController.startServices(app);
        Intent morning = dailyAlarm("common_flag");
        assertNotNull(morning);
        assertNotNull(dailyAlarm("attendance_out_flag"));
        assertNotNull(dailyAlarm("visit_no_tomorrow_flag"));
        assertEquals(PerformRemindDataService.class.getName(), morning.getComponent().getClassName());

        int before = RemindDataStore.countUnreadReminds("");
        Robolectric.buildService(PerformRemindDataService.class, morning).create().startCommand(0, 1);
        assertTrue(RemindDataStore.countUnreadReminds("") > before);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1000));

        // the same alarm again the same day adds no second sign-in card
        int after = RemindDataStore.countUnreadReminds("");
        Robolectric.buildService(PerformRemindDataService.class, morning).create().startCommand(0, 2);
        assertTrue(RemindDataStore.countUnreadReminds("") <= after);
    }
}
