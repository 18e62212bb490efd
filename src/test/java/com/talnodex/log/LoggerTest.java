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

    @Test
    public void anEventAppendedWhileAnotherThreadFlushesIsStillWritten() throws Exception {
        File dir = Files.createTempDirectory("appender").toFile();
        FileAppender appender = new FileAppender(dir.getPath(), "flow");
        java.util.concurrent.CountDownLatch adding = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch added = new java.util.concurrent.CountDownLatch(1);
        // the appending thread is slow to put its event into the buffer
        java.lang.reflect.Field buffer = FileAppender.class.getDeclaredField("buffer");
        buffer.setAccessible(true);
        buffer.set(appender, new java.util.ArrayList<LogEvent>() {
            @Override
            public boolean add(LogEvent event) {
                adding.countDown();
                try {
                    added.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return super.add(event);
            }
        });
        Thread appending = new Thread(() -> appender.append(new LogEvent("worker", 2, "flow", "visit started", null)));
        appending.start();
        adding.await();
        Thread flushing = new Thread(appender::flush);
        flushing.start();
        flushing.join(500);
        added.countDown();
        appending.join();
        flushing.join();
        appender.flush();
        assertTrue(TestApp.await(() -> readAll(dir.getPath()).contains("visit started")));
    }
}
