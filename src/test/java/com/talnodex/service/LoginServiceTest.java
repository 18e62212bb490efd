package com.talnodex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.sync.AutoSyncService;
import com.talnodex.userdefined.welcome.MainWelcomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A08: the background check keeps a valid session and starts the sync services; a refused one is sent out. */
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

    @Test
    public void validSessionStartsTheSyncServices() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Robolectric.buildService(LoginService.class).create().startCommand(0, 1);
        assertTrue(awaitStarted(false, AutoSyncService.class) != null);
    }

    @Test
    public void sessionTakenOnAnotherDeviceIsSentToWelcome() throws Exception {
        StubServer server = TestApp.server();
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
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
