package com.talnodex.convertible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.StartupSyncController;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabActivities.class)
public class TsTabActivityTest {

    /** Signs in and fetches the module configuration as the start-up sync does. */
    public static StubServer signInWithModules() {
        StubServer server = TestApp.server();
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context ctx = RuntimeEnvironment.getApplication();
        String name = PreferenceHelper.getCurrentAccountFromContext(ctx) + "_" + ApiUrls.modulesConfigFileName;
        new StartupSyncController(ctx, new Handler(Looper.getMainLooper())).syncXmlConfig("");
        assertTrue(TestApp.await(() -> new File(ctx.getFilesDir(), name).exists()));
        assertTrue(ModuleParser.loadFromPrivateFile(ctx, name));
        return server;
    }

    /** Gives the device a position fix, as its location providers would. */
    public static void placeDevice() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location loc = new Location(provider);
            loc.setLatitude(30.2741);
            loc.setLongitude(120.1551);
            loc.setAccuracy(20);
            loc.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).simulateLocation(loc);
        }
    }

    public static List<EditText> editTexts(View root) {
        List<EditText> out = new ArrayList<>();
        if (root instanceof EditText) {
            out.add((EditText) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(editTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    public static int count(StubServer server, String moduleId) {
        int n = 0;
        for (JSONObject r : server.rows("record")) {
            if (moduleId.equals(r.optString("moduleId"))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void submitsTheModuleFormOfTheTab() {
        StubServer server = signInWithModules();
        int before = count(server, "34");
        TsTabActivity tabs = TestApp.start(TsTabActivity.class,
                new Intent().putExtra("btntag", "28"));
        BizActivity biz = (BizActivity) tabs.tabHost.getCurrentView().getContext();
        assertTrue(TestApp.await(() -> editTexts(biz.getWindow().getDecorView()).size() >= 2));
        List<EditText> fields = editTexts(biz.getWindow().getDecorView());
        fields.get(0).setText("杭州");
        fields.get(1).setText("拜访经销商");
        assertEquals("提交", tabs.rightButton.getText().toString());
        tabs.rightButton.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestApp.await(() -> count(server, "34") == before + 1));
        String xml = server.rows("record").get(server.rows("record").size() - 1).optString("xml");
        assertTrue(xml, xml.contains("杭州"));
    }

    @Test
    public void refusesTheFormWhileARequiredFieldIsEmpty() {
        StubServer server = signInWithModules();
        int before = count(server, "34");
        TsTabActivity tabs = TestApp.start(TsTabActivity.class,
                new Intent().putExtra("btntag", "28"));
        BizActivity biz = (BizActivity) tabs.tabHost.getCurrentView().getContext();
        assertTrue(TestApp.await(() -> editTexts(biz.getWindow().getDecorView()).size() >= 2));
        editTexts(biz.getWindow().getDecorView()).get(1).setText("拜访经销商");
        tabs.rightButton.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert != confirm && alert.isShowing());
        assertTrue(shadowOf(alert).getMessage().toString().contains("出差地点"));
        assertTrue(tabs.rightButton.isEnabled());
        assertEquals(before, count(server, "34"));
    }

    @Test
    public void workGridOpensAModuleWithSubTabs() {
        signInWithModules();
        MainFragmentActivity main = TestApp.start(MainFragmentActivity.class,
                new Intent().putExtra("fragmentTag", "WorkManagerFragment"));
        View cell = main.getWindow().getDecorView().findViewWithTag("35");
        assertNotNull(cell);
        cell.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        TsTabActivity tabs = TestApp.start(TsTabActivity.class, opened);
        assertEquals("费用", ((TextView) tabs.findViewById(R.id.top_activity_name)).getText().toString());
        TsSubTabActivity sub = (TsSubTabActivity) tabs.tabHost.getCurrentView().getContext();
        TabHost subTabs = sub.getTabHost2();
        assertEquals(1, subTabs.getTabWidget().getTabCount());
        View indicator = subTabs.getTabWidget().getChildTabViewAt(0);
        assertEquals("费用申报", ((TextView) indicator.findViewById(R.id.tabhost_widget_sub)).getText().toString());
        indicator.performClick();
        assertEquals("3901", sub.currentModuleId);
        BizActivity biz = (BizActivity) subTabs.getCurrentView().getContext();
        assertTrue(TestApp.await(() -> editTexts(biz.getWindow().getDecorView()).size() >= 2));
        assertEquals(View.VISIBLE, tabs.rightButton.getVisibility());
        assertEquals("提交", tabs.rightButton.getText().toString());
    }
}
