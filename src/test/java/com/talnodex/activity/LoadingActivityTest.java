package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.talnodex.TestApp;
import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.userdefined.welcome.MainWelcomeActivity;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.db.DbOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first data sync after sign-in, its failure and retry, and loading without an account. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private static int count(String table) {
        Cursor c = DbOperator.getInstance(RuntimeEnvironment.getApplication()).rawQuery("select count(*) from " + table);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private static Intent next(LoadingActivity loading) {
        Intent[] next = new Intent[1];
        TestApp.await(() -> (next[0] = shadowOf(loading).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstSyncFillsTheLocalTablesAndOpensMain() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        LoadingActivity loading = TestApp.start(LoadingActivity.class, new Intent());
        Intent main = next(loading);
        assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(PreferenceHelper.isFirstStartUp());
        assertTrue(count("v30_md_customer") > 0);
    }

    @Test
    public void unreachableServerOffersRetry() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        PreferenceHelper.setServerUrl("127.0.0.1:1");
        ((SOSApplication) RuntimeEnvironment.getApplication()).loadConfig();
        LoadingActivity loading = TestApp.start(LoadingActivity.class, new Intent());
        View failed = loading.findViewById(R.id.faild_layout);
        assertTrue(TestApp.await(() -> failed.getVisibility() == View.VISIBLE));
        assertEquals(null, shadowOf(loading).getNextStartedActivity());

        TestApp.server();
        failed.performClick();
        assertEquals(MainFragmentActivity.class.getName(), next(loading).getComponent().getClassName());
    }

    @Test
    public void withoutAnAccountItGoesBackToWelcome() {
        PreferenceHelper.clearSession(); // no session kept from an earlier test
        LoadingActivity loading = TestApp.start(LoadingActivity.class, new Intent());
        Intent welcome = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }
}
