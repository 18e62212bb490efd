package com.talnodex.activity;

import static org.junit.Assert.*;

import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadLogActivityTest {

    @Test
    public void uploadsTheLogFilesToTheServer() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        // a device with mounted external storage, so the log files go to the test's own storage
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.talnodex.log.Logger.init(RuntimeEnvironment.getApplication());
        StubServer server = TestApp.server();
        // a log configuration as the server's config sends it (the built-in default logs nothing to files)
        assertTrue(com.talnodex.logutil.LogConfigManager.applyConfigJson(
                "{\"loggersConfig\":\"[{\\\"name\\\":\\\"app\\\",\\\"level\\\":2}]\",\"recordStack\":0}",
                RuntimeEnvironment.getApplication()));
        Logger.info("UploadLogActivityTest", "a line to upload");
        Logger.flushAll();
        String dir = Logger.getAppenderNames().get(0);
        assertTrue(TestApp.await(() -> new java.io.File(dir).list() != null && new java.io.File(dir).list().length > 0));
        int before = server.rows("uploadLog").size();
        UploadLogActivity screen = TestApp.start(UploadLogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadLogActivity.class));
        screen.findViewById(R.id.upload).performClick();
        assertFalse(screen.findViewById(R.id.upload).isEnabled());
        TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("上传日志成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("uploadLog").size() > before);
        assertTrue(screen.findViewById(R.id.upload).isEnabled());
        // back to the built-in configuration (no file loggers) for the tests that follow
        com.talnodex.logutil.LogConfigManager.loadDefaultConfig(RuntimeEnvironment.getApplication());
    }
}
