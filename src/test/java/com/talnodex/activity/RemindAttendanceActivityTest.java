package com.talnodex.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.management.R;
import com.talnodex.service.RemindAttendanceService;
import com.talnodex.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RemindAttendanceActivityTest {

    private static ShadowAlarmManager.ScheduledAlarm attendanceAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if ("com.talnodex.REMIND_ATTENDANCE_ACTION".equals(i.getAction())) {
                return a;
            }
        }
        return null;
    }

    /** The last settings intent the app sent to the reminder service (sign-in sends one too). */
    private static Intent lastSetting() {
        Intent last = null;
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if ("com.talnodex.SET_REMIND_ATTENDANCE_ACTION".equals(i.getAction())) {
                last = i;
            }
        }
        return last;
    }

    @Test
    public void savedReminderSchedulesTheNextAttendanceAlarm() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        RemindAttendanceActivity screen = TestApp.start(RemindAttendanceActivity.class,
                new Intent(app, RemindAttendanceActivity.class));
        ((CheckBox) screen.findViewById(R.id.rb_status)).setChecked(true);
        screen.findViewById(R.id.rl_start_work).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("15分钟", ((TextView) screen.findViewById(R.id.start_work)).getText().toString());
        screen.findViewById(R.id.top_left_text).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("15", PreferenceHelper.getInstance(app).getString("attendance_goto_work_time"));

        Intent set = lastSetting();
        assertEquals("com.talnodex.SET_REMIND_ATTENDANCE_ACTION", set.getAction());
        assertTrue(set.getBooleanExtra("remind", false));
        Robolectric.buildService(RemindAttendanceService.class, set).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = attendanceAlarm(alarms);
        assertNotNull(alarm);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.talnodex.REMIND_ATTENDANCE_ACTION", fired.getAction());
        assertEquals(app.getPackageName(), fired.getPackage());
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
    }

    @Test
    public void switchedOffReminderCancelsTheAlarm() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        Intent on = new Intent(app, RemindAttendanceService.class).setAction("com.talnodex.SET_REMIND_ATTENDANCE_ACTION")
                .putExtra("remind", true);
        Robolectric.buildService(RemindAttendanceService.class, on).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertNotNull(attendanceAlarm(alarms));
        RemindAttendanceActivity screen = TestApp.start(RemindAttendanceActivity.class,
                new Intent(app, RemindAttendanceActivity.class));
        ((CheckBox) screen.findViewById(R.id.rb_status)).setChecked(false);
        screen.findViewById(R.id.top_left_text).performClick();
        Intent off = lastSetting();
        assertFalse(off.getBooleanExtra("remind", true));
        Robolectric.buildService(RemindAttendanceService.class, off).create().startCommand(0, 2);
        assertNull(attendanceAlarm(alarms));
    }
}
