package com.talnodex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.activity.LoadingActivity;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.server.StubServer;
import com.talnodex.service.LoginService;
import com.talnodex.service.LoginServiceTest;
import com.talnodex.userdefined.welcome.MainWelcomeActivity;
import com.talnodex.util.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Signing out clears the account and its session and leaves the welcome page with the reason shown. */
@RunWith(RobolectricTestRunner.class)
public class LogoutUtilTest {

    @Test
    public void signOutClearsTheSessionAndShowsWhy() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        LoginServiceTest.inForeground();
        Application app = RuntimeEnvironment.getApplication();
        LogoutUtil.startLoginActivity(app, "账号已停用");
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(MainWelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        TestApp.start(MainWelcomeActivity.class, welcome);
        assertTrue(TestApp.await(() -> PreferenceHelper.getAccountState() == 0));
        assertFalse(PreferenceHelper.isFirstStartUp()); // the next start syncs again
        assertEquals("账号已停用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Kicked out because the account was taken on another device, the user signs in again and gets in. */
    @Test
    public void signingInAgainAfterAKickOutOpensTheMainScreen() throws Exception {
        StubServer server = TestApp.server();
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        LoginServiceTest.inForeground();
        JSONObject emp = server.employee(TestApp.PHONE);
        emp.put("device", "another-phone");
        Robolectric.buildService(LoginService.class).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        Intent[] welcome = new Intent[1];
        assertTrue(TestApp.await(() -> (welcome[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(MainWelcomeActivity.class.getName(), welcome[0].getComponent().getClassName());
        TestApp.start(MainWelcomeActivity.class, welcome[0]);
        assertTrue(TestApp.await(() -> PreferenceHelper.getAccountState() == 0));

        LoadingActivity loading = TestApp.start(LoadingActivity.class, TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD));
        Intent[] main = new Intent[1];
        assertTrue(TestApp.await(() -> (main[0] = shadowOf(loading).getNextStartedActivity()) != null));
        assertEquals(MainFragmentActivity.class.getName(), main[0].getComponent().getClassName());
    }
}
