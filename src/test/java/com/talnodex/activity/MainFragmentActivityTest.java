package com.talnodex.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.talnodex.TestApp;
import com.talnodex.fragment.WorkManagerFragment;
import com.talnodex.service.PerformRemindDataService;
import android.widget.TextView;
import org.robolectric.Robolectric;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

    @Test
    public void opensOnTheTabTheLoadingScreenAsksForAndSwitchesTabs() {
        Intent next = TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        assertNotNull(next);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class);
        intent.putExtra("fragmentTag", "CustomerFragment");
        MainFragmentActivity main = TestApp.start(MainFragmentActivity.class, intent);
        assertTrue(main.findViewById(R.id.btn_maintab_customer).isSelected());
        main.findViewById(R.id.rl_maintab_work).performClick();
        TestApp.await(() -> main.fragmentManager.findFragmentByTag("WorkManagerFragment") != null
                && main.fragmentManager.findFragmentByTag("WorkManagerFragment").isVisible());
        assertTrue(main.fragmentManager.findFragmentByTag("WorkManagerFragment") instanceof WorkManagerFragment);
        assertTrue(main.findViewById(R.id.btn_maintab_work).isSelected());
        assertFalse(main.findViewById(R.id.btn_maintab_customer).isSelected());
    }

    @Test
    public void reminderCardFromAnAlarmShowsOnTheUnreadBadge() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        MainFragmentActivity main = TestApp.start(MainFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class));
        TextView badge = (TextView) main.findViewById(R.id.unread_msg_number);
        Intent alarm = new Intent(main, PerformRemindDataService.class).putExtra("remind_alarm_service_intent", "attendance_out_flag");
        Robolectric.buildService(PerformRemindDataService.class, alarm).create().startCommand(0, 1);
        assertTrue(TestApp.await(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals("1", badge.getText().toString());
    }
}
