package com.talnodex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.service.LoginServiceTest;
import com.talnodex.userdefined.welcome.MainWelcomeActivity;
import com.talnodex.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A09: signing out clears the account and its session and leaves the welcome page with the reason shown. */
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
}
