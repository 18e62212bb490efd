package com.talnodex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.talnodex.TestApp;
import com.talnodex.messages.IMLoginEvent;
import com.talnodex.util.PreferenceHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** The IM re-login service signs IM in again with the saved IM account and then stops retrying; without an account it waits for its next try. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginImServiceTest {

    public static class Events {
        final List<Boolean> logins = new ArrayList<Boolean>();

        public void onEvent(IMLoginEvent e) {
            synchronized (logins) {
                logins.add(e.isSuccess());
            }
        }
    }

    static ShadowAlarmManager.ScheduledAlarm retryAlarm(Application app) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent() != null && AutoLoginImService.class.getName().equals(i.getComponent().getClassName())) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void relogsInWithSavedAccountAndStops() {
        assertNotNull(TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD));
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(TestApp.await(() -> PreferenceHelper.getImId() != null && !PreferenceHelper.getImPwd().isEmpty()));
        EMChatManager.getInstance().logout();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // no account in the request: nothing is tried and the next try is set
            ServiceController<AutoLoginImService> empty = Robolectric.buildService(AutoLoginImService.class,
                    new Intent(app, AutoLoginImService.class)).create().startCommand(0, 1);
            assertFalse(EMChatManager.getInstance().isConnected());
            assertNotNull("no retry set", retryAlarm(app));
            empty.destroy();

            // with the saved IM account, as the failed sign-in's callback sends it
            app.getSharedPreferences("TimedService", Context.MODE_PRIVATE).edit().clear().commit();
            Robolectric.buildService(AutoLoginImService.class, new Intent(app, AutoLoginImService.class)
                    .putExtra("loginId", PreferenceHelper.getImId()).putExtra("password", PreferenceHelper.getImPwd()))
                    .create().startCommand(0, 2);
            assertTrue("IM not signed in", TestApp.await(() -> EMChatManager.getInstance().isConnected()));
            assertEquals("p002", EMChatManager.getInstance().getCurrentUser());
            assertTrue(TestApp.await(() -> {
                synchronized (events.logins) {
                    return events.logins.contains(Boolean.TRUE);
                }
            }));
            // the service stops its retries just after it posts the event, on the sign-in thread
            assertTrue("still retrying", TestApp.await(() -> retryAlarm(app) == null));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
