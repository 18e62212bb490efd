package com.talnodex.userdefined.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.HonorCredentialsActivity;
import com.talnodex.activity.HonorCredentialsApplyActivity;
import com.talnodex.activity.HonorCredentialsDetailActivity;
import com.talnodex.activity.InviteFriend;
import com.talnodex.activity.PersonInfoActivity;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.userdefined.integral.IntegralHelper;
import com.talnodex.userdefined.mime.IntegralCarrier;
import com.talnodex.userdefined.myachievement.AchievementActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    @Test
    public void showsTheServersPointsLevelAndRank() throws Exception {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        StubServer server = TestApp.server();
        Context app = RuntimeEnvironment.getApplication();
        PersonalCenterActivity center = TestApp.start(PersonalCenterActivity.class, new Intent(app, PersonalCenterActivity.class));
        TextView points = (TextView) center.findViewById(R.id.person_integral);
        assertTrue(TestApp.await(() -> points.getText().toString().equals("积分" + server.employee(TestApp.PHONE).optInt("integral"))));
        assertEquals("李娜", ((TextView) center.findViewById(R.id.person_name)).getText().toString());
        assertTrue(((TextView) center.findViewById(R.id.monthRank)).getText().toString().matches("本月第\\d+名"));
        assertTrue(((TextView) center.findViewById(R.id.person_level)).getText().toString().matches("等级\\d+"));

        center.findViewById(R.id.person_Layout).performClick();
        assertEquals(PersonInfoActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        center.findViewById(R.id.invitefriendLayout).performClick();
        assertEquals(InviteFriend.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        center.findViewById(R.id.settingLayout).performClick();
        assertEquals(SelfInfoActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    /** 荣誉 shows the months with points; a month opens its honour, and a top-three month asks for the certificate. */
    @Test
    public void honoursOpenAMonthAndItsCertificate() {
        StubServer server = TestApp.server();
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        int before = server.employee(TestApp.PHONE).optInt("integral");
        IntegralHelper.rewardContinuousUse(RuntimeEnvironment.getApplication());
        assertTrue(TestApp.await(() -> server.employee(TestApp.PHONE).optInt("integral") > before));
        Context app = RuntimeEnvironment.getApplication();
        PersonalCenterActivity center = TestApp.start(PersonalCenterActivity.class, new Intent(app, PersonalCenterActivity.class));
        center.findViewById(R.id.honorLayout).performClick();
        HonorCredentialsActivity honours = TestApp.start(HonorCredentialsActivity.class, shadowOf(center).getNextStartedActivity());
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        Gallery gallery = (Gallery) honours.findViewById(R.id.customgallery);
        assertTrue(TestApp.await(() -> month.equals(((IntegralCarrier) gallery.getAdapter().getItem(0)).getMonth())
                && gallery.getChildCount() > 0));

        gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), gallery.getSelectedItemId());
        HonorCredentialsDetailActivity honour = TestApp.start(HonorCredentialsDetailActivity.class, shadowOf(honours).getNextStartedActivity());
        assertEquals(month, ((TextView) honour.findViewById(R.id.top_time)).getText().toString());
        honour.findViewById(R.id.applyPaper).performClick();
        HonorCredentialsApplyActivity apply = TestApp.start(HonorCredentialsApplyActivity.class, shadowOf(honour).getNextStartedActivity());
        ((EditText) apply.findViewById(R.id.address)).setText("长沙市岳麓区麓谷大道1号");
        apply.findViewById(R.id.applyPaper).performClick();
        assertTrue(TestApp.await(() -> "长沙市岳麓区麓谷大道1号".equals(server.employee(TestApp.PHONE).optString("consigneeAddress"))));
    }

    /** 我的成就 shows the achievement and the results modules the first sync set up. */
    @Test
    public void achievementsShowBothGrids() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        assertEquals(0, TestApp.startupSync());
        Context app = RuntimeEnvironment.getApplication();
        PersonalCenterActivity center = TestApp.start(PersonalCenterActivity.class, new Intent(app, PersonalCenterActivity.class));
        center.findViewById(R.id.achievement).performClick();
        AchievementActivity achievements = TestApp.start(AchievementActivity.class, shadowOf(center).getNextStartedActivity());
        GridView first = (GridView) achievements.findViewById(R.id.firstGridView);
        GridView second = (GridView) achievements.findViewById(R.id.secondGridView);
        assertTrue(TestApp.await(() -> first.getAdapter() != null && first.getAdapter().getCount() >= 4
                && second.getAdapter() != null && second.getAdapter().getCount() >= 6));
    }
}
