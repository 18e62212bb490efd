package com.talnodex.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.application.SOSApplication;
import com.talnodex.server.StubServer;

/**
 * Test support for the work screens: signs in through the login screen, then runs the start-up loading screen the
 * app shows after it (data sync: module configuration, colleagues, sync tables) until it goes on to the main screen.
 */
public final class SignedIn {
    private SignedIn() {
    }

    public static StubServer as(String phone) {
        StubServer server = TestApp.server();
        assertTrue(TestApp.signIn(phone, TestApp.PASSWORD) != null);
        LoadingActivity loading = TestApp.start(LoadingActivity.class, new Intent());
        assertTrue(TestApp.await(() -> shadowOf(loading).getNextStartedActivity() != null));
        SOSApplication.getInstance().setFriendMap(null);
        return server;
    }
}
