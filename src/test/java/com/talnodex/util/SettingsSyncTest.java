package com.talnodex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talnodex.TestApp;
import com.talnodex.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The do-not-disturb and 3G settings go up to the server and come back onto a device from the server's copy. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {

    @Test
    public void settingsGoUpAndComeBack() {
        StubServer server = TestApp.server();
        assertNotNull(TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD));
        PreferenceHelper prefs = PreferenceHelper.getInstance(null);
        prefs.putBoolean("IS_DISTURB_MODE", true);
        prefs.putString("NO_DISTURB_START_TIME", "22:00");
        prefs.putString("NO_DISTURB_END_TIME", "07:00");
        prefs.putString("download_wift_3g_setting", "1");

        SettingsSync.startUploadAll();
        assertTrue("settings not on the server", TestApp.await(() -> server.employee(TestApp.PHONE).has("clientData")));
        String stored = String.valueOf(server.employee(TestApp.PHONE).opt("clientData"));
        assertTrue(stored, stored.contains("22:00-07:00"));

        // another device, other settings: the server's copy is applied
        prefs.putBoolean("IS_DISTURB_MODE", false);
        prefs.putString("NO_DISTURB_START_TIME", "12:00");
        prefs.putString("download_wift_3g_setting", "2");
        SettingsSync.applySettings(stored);
        assertTrue(prefs.getBoolean("IS_DISTURB_MODE"));
        assertEquals("22:00", prefs.getString("NO_DISTURB_START_TIME"));
        assertEquals("07:00", prefs.getString("NO_DISTURB_END_TIME"));
        assertEquals("1", prefs.getString("download_wift_3g_setting", "2"));

        // do-not-disturb switched off is sent as "-1" and applied as off
        SettingsSync.applyDisturbSettings("{\"notDisturb\":\"-1\"}");
        assertFalse(prefs.getBoolean("IS_DISTURB_MODE"));
        assertEquals("22:00", prefs.getString("NO_DISTURB_START_TIME"));
    }
}
