package com.talnodex.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.ixnofen.sosconfig.SosConfig;
import com.talnodex.TestApp;
import com.talnodex.activity.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

    @Test
    public void theStartUpSyncSchedulesTheCollectAtTheConfiguredInterval() {
        SignedIn.as(TestApp.PHONE);
        Context ctx = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm collect = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (intent != null && intent.getComponent() != null
                    && StatisticsReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                collect = alarm;
            }
        }
        assertNotNull(collect);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, collect.type);
        assertEquals(SosConfig.reportInterval * 60 * 1000L, collect.interval);
        // the alarm's broadcast reaches the receiver the manifest declares
        assertFalse(ctx.getPackageManager().queryBroadcastReceivers(shadowOf(collect.operation).getSavedIntent(), 0).isEmpty());
    }
}
