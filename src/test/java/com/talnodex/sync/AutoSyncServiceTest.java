package com.talnodex.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;

import com.easemob.chatuidemo.activity.CreateChatActivityTest;
import com.talnodex.TestApp;
import com.talnodex.userdefined.notice.NoticeDataManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The timed data sync skips its first start after sign-in, runs when its interval is due, drops notices older than
 * the offline-keep time by the server's clock, and always sets its next alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoSyncServiceTest {

    static void notice(Application app, String code, String sendTime) {
        ContentValues values = new ContentValues();
        values.put("noticeTitle", "通知" + code);
        values.put("code", code);
        values.put("noticeSendTime", sendTime);
        values.put("noticeState", "20");
        new NoticeDataManager(app).saveNotice(values, code);
    }

    static Set<String> noticeCodes(Application app) {
        Set<String> codes = new HashSet<String>();
        for (HashMap<String, Object> n : new NoticeDataManager(app).queryNotices()) {
            codes.add(String.valueOf(n.get("code")));
        }
        return codes;
    }

    static boolean nextRunSet(Application app) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            android.content.ComponentName c = shadowOf(a.operation).getSavedIntent().getComponent();
            if (c != null && AutoSyncService.class.getName().equals(c.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void dueRunDropsExpiredNoticesAndReschedules() {
        CreateChatActivityTest.imReady();
        Application app = RuntimeEnvironment.getApplication();
        notice(app, "old", "2020-01-01 08:00:00");
        notice(app, "new", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        ServiceController<AutoSyncService> service = Robolectric.buildService(AutoSyncService.class).create();
        // the first start after sign-in only marks that syncing may begin
        service.startCommand(0, 1);
        assertTrue(noticeCodes(app).containsAll(java.util.Arrays.asList("old", "new")));
        assertTrue("no next run scheduled", nextRunSet(app));

        // once the interval has passed, the run syncs and clears what is past keeping
        app.getSharedPreferences("TimedService", Context.MODE_PRIVATE).edit().clear().commit();
        service.startCommand(0, 2);
        assertTrue("expired notice kept", TestApp.await(() -> !noticeCodes(app).contains("old")));
        assertTrue(noticeCodes(app).contains("new"));
    }
}
