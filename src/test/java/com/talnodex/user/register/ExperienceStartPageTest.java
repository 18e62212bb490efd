package com.talnodex.user.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.ExperienceStationActivity;
import com.talnodex.activity.LoadingActivity;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.management.ExperienceStationIdentityActivity;
import com.talnodex.management.R;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.userdefined.setting.PurchaseActivity;
import com.talnodex.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Try the demo version by industry (start page) and by role (experience station). */
@RunWith(RobolectricTestRunner.class)
public class ExperienceStartPageTest {

    @Test
    public void pickingAnIndustrySignsIntoTheDemo() {
        TestApp.server();
        PreferenceHelper.setDemoPhoneNum("13700000021");
        ExperienceStartPage page = TestApp.start(ExperienceStartPage.class, new Intent().putExtra("invitationCode", ""));
        page.findViewById(R.id.selectView).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent[] next = new Intent[1];
        assertTrue(TestApp.await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null));
        assertEquals(LoadingActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, PreferenceHelper.getAccountState());
        assertEquals("13900000000", PreferenceHelper.getCurrentAccount());
        assertEquals("industry_type_yy:医药", PreferenceHelper.getExperienceHangye());

        // the demo's loading goes on to the main screen, which opens
        LoadingActivity loading = TestApp.start(LoadingActivity.class, next[0]);
        Intent[] main = new Intent[1];
        assertTrue(TestApp.await(() -> (main[0] = shadowOf(loading).getNextStartedActivity()) != null));
        assertEquals(MainFragmentActivity.class.getName(), main[0].getComponent().getClassName());
        assertFalse(TestApp.start(MainFragmentActivity.class, main[0]).isFinishing());
    }

    @Test
    public void demoVersionOffersThePurchase() {
        ExperienceStartPage page = TestApp.start(ExperienceStartPage.class, new Intent());
        assertEquals("开通正式版", ((TextView) page.findViewById(R.id.bottombutton)).getText().toString());
        page.findViewById(R.id.bottombutton).performClick();
        assertEquals(PurchaseActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachRoleListsItsDemoPages() {
        ExperienceStationActivity station = TestApp.start(ExperienceStationActivity.class, new Intent());
        station.findViewById(R.id.employee).performClick();
        Intent role = shadowOf(station).getNextStartedActivity();
        assertEquals(ExperienceStationIdentityActivity.class.getName(), role.getComponent().getClassName());
        assertEquals(2, role.getIntExtra("identityFlag", -1));

        ExperienceStationIdentityActivity identity = TestApp.start(ExperienceStationIdentityActivity.class, role);
        assertEquals("我是员工", ((TextView) identity.findViewById(R.id.top_activity_name)).getText().toString());
        ListView list = identity.findViewById(R.id.identity_list);
        assertEquals(5, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent page = shadowOf(identity).getNextStartedActivity();
        assertEquals(PluginActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("url", page.getStringExtra("mode"));
        assertTrue(page.getStringExtra("url").endsWith("?mod=kq"));
    }
}
