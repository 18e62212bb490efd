package com.talnodex.log;

import static org.junit.Assert.*;

import com.talnodex.TestApp;
import com.talnodex.logutil.LogConfigManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    private static String readAll(String dir) {
        StringBuilder sb = new StringBuilder();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                try {
                    sb.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    // a file being rotated
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void configuredLoggerWritesOnlyItsTagsAndLevels() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        // a device with mounted external storage, so the log files go to the test's own storage
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.talnodex.log.Logger.init(RuntimeEnvironment.getApplication());
        // as the server's config sends it: one file logger for tag "flow", INFO and up
        assertTrue(LogConfigManager.applyConfigJson(
                "{\"loggersConfig\":\"[{\\\"name\\\":\\\"flow\\\",\\\"tags\\\":\\\"flow\\\",\\\"level\\\":2}]\",\"recordStack\":0}",
                RuntimeEnvironment.getApplication()));
        String dir = Logger.getAppenderNames().get(0);
        Logger.info("flow", "visit started");
        Logger.debug("flow", "too low a level");
        Logger.info("other", "another tag");
        Logger.error("flow", "upload failed");
        Logger.flushAll();
        assertTrue(TestApp.await(() -> readAll(dir).contains("upload failed")));
        String text = readAll(dir);
        assertTrue(text.contains("visit started"));
        assertFalse(text.contains("too low a level"));
        assertFalse(text.contains("another tag"));
        // a config that does not parse keeps the current loggers
        assertFalse(LogConfigManager.applyConfigJson("{\"loggersConfig\":\"[{\",\"recordStack\":0}", RuntimeEnvironment.getApplication()));
        assertEquals(dir, Logger.getAppenderNames().get(0));
        // back to the built-in configuration (no file loggers) for the tests that follow
        com.talnodex.logutil.LogConfigManager.loadDefaultConfig(RuntimeEnvironment.getApplication());
    }
}
