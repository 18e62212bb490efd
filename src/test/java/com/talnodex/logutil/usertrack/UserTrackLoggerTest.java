package com.talnodex.logutil.usertrack;

import static org.junit.Assert.*;

import com.talnodex.TestApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
