package com.talnodex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talnodex.TestApp;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /** Lets everything but the process exit, which it records and turns into an exception. */
    private static final class NoExit extends SecurityManager {
        Integer status;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void anUncaughtExceptionIsReportedForTheAccountThenTheAppClosesAndExits() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // the application installs the handler for every thread
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        IllegalStateException crash = new IllegalStateException("boom");
        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try {
            handler.uncaughtException(Thread.currentThread(), crash);
        } catch (SecurityException expected) {
            // the exit the handler ends with
        } finally {
            System.setSecurityManager(null);
        }
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashReport")) {
            reported |= item.throwable == crash && item.msg.contains("uid" + TestApp.PHONE + "_isDemo_");
        }
        assertTrue(reported);
        assertTrue(screen.isFinishing());
        assertEquals(Integer.valueOf(0), noExit.status);
    }
}
