package com.talnodex.userdefined.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.management.R;
import com.talnodex.service.AutoDistrubService;
import com.talnodex.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NoDisturbModeTest {

    private static ShadowAlarmManager.ScheduledAlarm quietHoursAlarm() {
        Context app = RuntimeEnvironment.getApplication();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if ("com.talnodex.DISTURB_SERVICE_ACTION".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    /** Opens the screen as the settings screen does, flips the switch and leaves; runs the service request it sent. */
    private static Intent toggleAndLeave() {
        Context app = RuntimeEnvironment.getApplication();
        NoDisturbMode screen = TestApp.start(NoDisturbMode.class, new Intent(app, NoDisturbMode.class));
        screen.findViewById(R.id.switch_mode).performClick();
        screen.findViewById(R.id.top_activity_call_back).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(10001, shadowOf(screen).getResultCode());
        Intent last = null;
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (AutoDistrubService.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
                last = i;
            }
        }
        Robolectric.buildService(AutoDistrubService.class, last).create().startCommand(0, 1);
        return last;
    }

    @Test
    public void quietHoursAreScheduledAndCancelled() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        Intent on = toggleAndLeave();
        assertEquals("com.talnodex.START_DISTURB_SERVICE_ACTION", on.getAction());
        assertTrue(PreferenceHelper.getInstance(app).getBoolean("IS_DISTURB_MODE"));
        assertEquals("22:00", PreferenceHelper.getInstance(app).getString("NO_DISTURB_START_TIME"));
        assertEquals("08:00", PreferenceHelper.getInstance(app).getString("NO_DISTURB_END_TIME"));
        ShadowAlarmManager.ScheduledAlarm alarm = quietHoursAlarm();
        assertNotNull(alarm);
        assertEquals(AutoDistrubService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        Intent off = toggleAndLeave();
        assertEquals("com.talnodex.END_DISTURB_SERVICE_ACTION", off.getAction());
        assertFalse(PreferenceHelper.getInstance(app).getBoolean("IS_DISTURB_MODE"));
        assertNull(quietHoursAlarm());
    }

    @Test
    public void equalStartAndEndTimesCancelTheScheduledAlarm() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Intent on = toggleAndLeave();
        assertNotNull(quietHoursAlarm());
        // the end time is then picked equal to the start time
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("NO_DISTURB_END_TIME", "22:00");
        Robolectric.buildService(AutoDistrubService.class, on).create().startCommand(0, 2);
        assertNull(quietHoursAlarm());
    }
}
