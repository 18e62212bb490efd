package com.talnodex.userdefined.upgrade;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.talnodex.TestApp;
import com.talnodex.activity.MainFragmentActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpgradeServiceTest {

    private static Intent upgradeStart() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (i.getComponent() != null && UpgradeService.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void mainScreenChecksTheVersionWithTheServer() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        TestApp.start(MainFragmentActivity.class, new Intent(app, MainFragmentActivity.class));
        // the main screen starts the upgrade check two seconds after it opens
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent start = upgradeStart();
        assertNotNull(start);

        // no network: the check is not made
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildService(UpgradeService.class, start).create().startCommand(0, 1);
        assertEquals(UpgradeService.STATE_NETWORK_ERROR, UpgradeService.getUpgradeState(app));

        shadowOf(cm).setActiveNetworkInfo(network);
        // the server publishes no newer version: nothing to update
        TestApp.server();
        Robolectric.buildService(UpgradeService.class, start).create().startCommand(0, 2);
        assertTrue(TestApp.await(() -> UpgradeService.getUpgradeState(app) == UpgradeService.STATE_NOT_NEED_UPDATE));
    }

    @Test
    public void thePackageIsDownloadedIntoTheAppsOwnFolder() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String dir = UpgradeService.initApkDir(app);
        assertTrue(dir, dir.startsWith(app.getExternalFilesDir(null).getPath() + "/"));
    }
}
