package com.talnodex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.activity.LoadingActivity;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.sync.AutoSyncService;
import com.talnodex.userdefined.welcome.MainWelcomeActivity;
import com.talnodex.util.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The background check keeps a valid session and starts the sync services; a refused one is sent out. */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    /** Waits for the next started activity or service of the given class. */
    private static Intent awaitStarted(boolean activity, Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        TestApp.await(() -> {
            Intent i;
            while ((i = activity ? shadowOf(app).getNextStartedActivity() : shadowOf(app).getNextStartedService()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Robolectric lists no running process; the app is in the foreground while a screen is shown. */
    public static void inForeground() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        self.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(self));
    }

    @Test
    public void validSessionStartsTheSyncServices() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        inForeground();
        LoadingActivity loading = TestApp.start(LoadingActivity.class, new Intent());
        Intent[] main = new Intent[1];
        assertTrue(TestApp.await(() -> (main[0] = shadowOf(loading).getNextStartedActivity()) != null));
        assertEquals(MainFragmentActivity.class.getName(), main[0].getComponent().getClassName());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the loading screen started
        }
        Robolectric.buildService(LoginService.class).create().startCommand(0, 1);
        assertTrue(awaitStarted(false, AutoSyncService.class) != null);
        assertEquals(2, PreferenceHelper.getAccountState());
    }

    @Test
    public void sessionTakenOnAnotherDeviceIsSentToWelcome() throws Exception {
        StubServer server = TestApp.server();
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        inForeground();
        JSONObject emp = server.employee(TestApp.PHONE);
        String device = emp.optString("device");
        emp.put("device", "another-phone");
        try {
            Robolectric.buildService(LoginService.class).create().startCommand(0, 1);
            Intent out = awaitStarted(true, MainWelcomeActivity.class);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.log_in_another_device),
                    out.getStringExtra("MSG"));
        } finally {
            emp.put("device", device);
        }
    }
}
