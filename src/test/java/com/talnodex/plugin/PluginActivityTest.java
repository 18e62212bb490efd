package com.talnodex.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.talnodex.TestApp;
import com.talnodex.activity.AttendanceManageActivityTest;
import com.talnodex.config.ApiUrls;
import com.talnodex.management.R;
import com.talnodex.plugin.bridge.JsBridge;
import com.talnodex.server.StubServer;
import com.talnodex.util.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {

    /** Signs in, points the plugin-server setting at the server replacement and fetches the plugin list. */
    private static StubServer signInWithPlugins() {
        StubServer server = TestApp.server();
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        PreferenceHelper.setPluginServerUrl(ApiUrls.getApiBaseUrl() + "mobile");
        PluginManager.resetInstance();
        PluginManager.getInstance().fetchPluginList();
        assertTrue(TestApp.await(() -> PluginManager.getInstance().getPluginById(101) != null));
        return server;
    }

    private static String lastUrl(PluginActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void opensAPluginWhosePageUploadsThroughTheBridge() throws Exception {
        StubServer server = signInWithPlugins();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PluginManager.openPlugin(host, 101, false);
        Intent next = shadowOf(host).getNextStartedActivity();
        PluginActivity page = TestApp.start(PluginActivity.class, next);
        String index = PluginManager.getInstance().getPluginById(101).getIndex();
        assertTrue(lastUrl(page), lastUrl(page).startsWith(index + "?"));

        // the page's script calls the bridge; its answer comes back as a script the page runs
        JsBridge bridge = (JsBridge) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("jsBridge");
        bridge.call(2, "offline.text", new JSONObject().put("url", "upload").put("functionType", "101")
                .put("jsonObj", new JSONObject().put("deviceId", TestApp.PHONE)
                        .put("tsclientdata", "<module id=\"101\" name=\"陈列检查\"><item id=\"1\" value=\"货架整齐\"/></module>").toString())
                .toString());
        assertTrue(TestApp.await(() -> lastUrl(page).contains("{\"callId\":2,\"success\":true")));
        assertTrue(TestApp.await(() -> {
            for (JSONObject r : server.rows("record")) {
                if ("101".equals(r.optString("moduleId")) && r.optString("xml").contains("货架整齐")) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void anUploadDuringAServerOutageHidesItsProgress() throws Exception {
        StubServer server = signInWithPlugins();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PluginManager.openPlugin(host, 101, false);
        PluginActivity page = TestApp.start(PluginActivity.class, shadowOf(host).getNextStartedActivity());
        JsBridge bridge = (JsBridge) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("jsBridge");
        server.setAvailable(false);
        try {
            bridge.call(3, "online.text", new JSONObject().put("url", ApiUrls.getUploadUrl()).put("functionType", "101")
                    .put("jsonObj", new JSONObject().put("deviceId", TestApp.PHONE).toString()).toString());
            assertTrue(TestApp.await(() -> lastUrl(page).contains("{\"callId\":3,\"success\":false")));
        } finally {
            server.setAvailable(true);
        }
        // the progress the upload showed is gone, so the page can be used again
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLocationAskedByThePageIsAnsweredAndItsThreadEnds() throws Exception {
        signInWithPlugins();
        AttendanceManageActivityTest.placeDevice(39.915, 116.404);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PluginManager.openPlugin(host, 101, false);
        PluginActivity page = TestApp.start(PluginActivity.class, shadowOf(host).getNextStartedActivity());
        JsBridge bridge = (JsBridge) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("jsBridge");
        bridge.call(4, "device.geolocation.get", "{}");
        assertTrue(TestApp.await(() -> lastUrl(page).contains("{\"callId\":4,\"success\":true")));
        assertTrue(lastUrl(page), lastUrl(page).contains("39.91"));
        assertTrue("the location thread still runs", TestApp.await(() -> {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getClass().getSimpleName().equals("GeolocationThread") && t.isAlive()) {
                    return false;
                }
            }
            return true;
        }));
    }
}
