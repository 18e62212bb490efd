package com.talnodex.userdefined.setting;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SystemStateActivityTest {

    private static String pingAnswer() {
        Context app = RuntimeEnvironment.getApplication();
        SystemStateActivity screen = TestApp.start(SystemStateActivity.class, new Intent(app, SystemStateActivity.class));
        TextView ping = (TextView) screen.findViewById(R.id.tv_ping);
        String normal = app.getString(R.string.current_normal);
        String unnormal = app.getString(R.string.current_unnormal);
        assertTrue(TestApp.await(() -> normal.equals(ping.getText().toString()) || unnormal.equals(ping.getText().toString())));
        return ping.getText().toString();
    }

    @Test
    public void pingsTheServerAndReportsAnUnreachableOne() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.current_normal), pingAnswer());

        // a server address where nothing listens
        PreferenceHelper.setServerUrl("127.0.0.1:1");
        ((SOSApplication) app).loadConfig();
        assertEquals(app.getString(R.string.current_unnormal), pingAnswer());
        TestApp.server();
    }

    @Test
    public void mobileDataSwitchedOnShowsOpenWhileOnWifi() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // the switch is on, but the phone is on Wi-Fi, so mobile data is not connected
        Shadows.shadowOf(tm).setDataEnabled(true);
        Shadows.shadowOf(tm).setDataState(TelephonyManager.DATA_DISCONNECTED);
        SystemStateActivity screen = TestApp.start(SystemStateActivity.class, new Intent(app, SystemStateActivity.class));
        TextView data = (TextView) screen.findViewById(R.id.tv_data);
        assertEquals(app.getString(R.string.current_date) + app.getString(R.string.current_open), data.getText().toString());
    }
}
