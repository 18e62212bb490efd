package com.talnodex.activity;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnodex.TestApp;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.StartupSyncController;
import com.talnodex.server.StubServer;
import com.talnodex.sync.DataSyncManager;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.db.DbOperator;

import java.io.File;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support for the work screens: signs in through the login screen, then runs the start-up steps the loading
 * screen runs after it (module configuration, the table sync records, the colleagues of the IM sync).
 */
public final class SignedIn {
    private SignedIn() {
    }

    public static StubServer as(String phone) {
        StubServer server = TestApp.server();
        assertTrue(TestApp.signIn(phone, TestApp.PASSWORD) != null);
        Context ctx = RuntimeEnvironment.getApplication();
        String name = PreferenceHelper.getCurrentAccountFromContext(ctx) + "_" + ApiUrls.modulesConfigFileName;
        new StartupSyncController(ctx, new Handler(Looper.getMainLooper())).syncXmlConfig("");
        assertTrue(TestApp.await(() -> new File(ctx.getFilesDir(), name).exists()));
        assertTrue(ModuleParser.loadFromPrivateFile(ctx, name));
        DbOperator.getInstance(ctx).initTableRecords();
        boolean[] done = new boolean[1];
        new DataSyncManager(ctx, (ok, tag) -> done[0] = true).syncIm("im");
        assertTrue(TestApp.await(() -> done[0]));
        SOSApplication.getInstance().setFriendMap(null);
        return server;
    }
}
