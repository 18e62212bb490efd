package com.talnodex.userdefined.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.management.R;
import com.talnodex.userdefined.about.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    /** Signs in, opens the main screen and its "more" tab, and runs a manual sync from it. */
    public static MainFragmentActivity openMoreAndSync() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        MainFragmentActivity main = TestApp.start(MainFragmentActivity.class, new Intent(app, MainFragmentActivity.class));
        main.findViewById(R.id.rl_maintab_more).performClick();
        TestApp.await(() -> main.findViewById(R.id.setting_manual_sync) != null);
        assertTrue(main.findViewById(R.id.btn_maintab_more).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MoreFragment").isVisible());
        main.findViewById(R.id.setting_manual_sync).performClick();
        String done = app.getString(R.string.left_menu_sync_done);
        assertTrue(TestApp.await(() -> done.equals(ShadowToast.getTextOfLatestToast())));
        return main;
    }

    @Test
    public void manualSyncFinishesAndLinksOpen() {
        MainFragmentActivity main = openMoreAndSync();
        main.findViewById(R.id.about_us_update).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.setting_system_state).performClick();
        assertEquals(SystemStateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
