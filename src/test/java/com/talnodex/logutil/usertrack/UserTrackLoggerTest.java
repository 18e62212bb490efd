package com.talnodex.logutil.usertrack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.talnodex.TestApp;
import com.talnodex.activity.ServiceClauseActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserTrackLoggerTest {

    private static String trackFile() {
        File f = new File(UserTrackLogger.getLogDir(), "usertrack.log");
        try {
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void clicksAreKeptAndWrittenToTheTrackFileInBatches() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        // a device with mounted external storage, so the log files go to the test's own storage
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.talnodex.log.Logger.init(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 500; i++) {
            UserTrackLogger.logButtonClick("btn" + i);
        }
        UserTrackLogger.logListItemClick("row", 3);
        // the first 500 entries go to the file in one batch; the rest wait in memory
        assertTrue(TestApp.await(() -> trackFile().contains("\"btn0\"")));
        String file = trackFile();
        assertFalse(file.contains("\"row\""));
        // empty titles are not tracked
        UserTrackLogger.logButtonClick("");
        assertFalse(file.contains("\"primary\":\"\""));
    }

    /** Signed in and logging, as in a new process: no session has begun yet. */
    private static void outsideASession() throws Exception {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.talnodex.log.Logger.init(RuntimeEnvironment.getApplication());
        java.lang.reflect.Field startReported = UserTrackLogger.class.getDeclaredField("startReported");
        startReported.setAccessible(true);
        startReported.set(null, true);
    }

    @Test
    public void theFirstScreenOfASessionLogsALaunch() throws Exception {
        outsideASession();
        Robolectric.buildActivity(ServiceClauseActivity.class).setup();
        UserTrackLogger.logHandler.post(() -> UserTrackLogger.upload(false, null));
        assertTrue(TestApp.await(() -> trackFile().contains("\"type\":\"launch\"")));
    }

    @Test
    public void aButtonClickSentAsAnEventIsLogged() throws Exception {
        outsideASession();
        assertTrue(UserTrackLogger.dispatchEvent(LogType.BUTTON_CLICK, java.util.Collections.singletonMap("target", "pluginOk")));
        UserTrackLogger.logHandler.post(() -> UserTrackLogger.upload(false, null));
        assertTrue(TestApp.await(() -> trackFile().contains("\"pluginOk\"")));
    }

    @Test
    public void leavingTheAppForTheBackgroundLogsAnExit() throws Exception {
        outsideASession();
        ActivityController<ServiceClauseActivity> screen = Robolectric.buildActivity(ServiceClauseActivity.class).setup();
        // the only screen goes away and the process drops to the background
        screen.pause().stop();
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        self.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(self));
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // the exit closes the session's entries, after the screen's own
        assertTrue(TestApp.await(() -> trackFile().trim().replaceAll("(?s).*\n", "").contains("\"type\":\"exit\"")));
    }
}
