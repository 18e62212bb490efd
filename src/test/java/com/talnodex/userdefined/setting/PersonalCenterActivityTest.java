package com.talnodex.userdefined.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.InviteFriend;
import com.talnodex.activity.PersonInfoActivity;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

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
}
