package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.easemob.chatuidemo.activity.CreateChatActivityTest;
import com.talnodex.DataCenter.DataModel.RemindData;
import com.talnodex.DataCenter.RemindDataStore;
import com.talnodex.DataCenter.remind.RemindDataFactory;
import com.talnodex.TestApp;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The assistant feed lists today's reminders, marks them read and opens its settings. */
@RunWith(RobolectricTestRunner.class)
public class IMSecActivityTest {

    @Test
    public void listsTodaysReminders() {
        CreateChatActivityTest.imReady();
        // the reminder service makes the day's sign-in reminder
        RemindDataFactory.createAttendRemind();
        assertTrue(RemindDataStore.countUnreadReminds("") > 0);

        IMSecActivity feed = TestApp.start(IMSecActivity.class, new Intent());
        assertTrue("reminder not listed", TestApp.await(() -> {
            for (int i = 0; i < feed.adapter.getCount(); i++) {
                if ("[考勤]签到提醒".equals(((RemindData) feed.adapter.getItem(i)).getDesc())) {
                    return true;
                }
            }
            return false;
        }));
        assertEquals(0, RemindDataStore.countUnreadReminds(""));

        feed.findViewById(R.id.top_right_btn).performClick();
        assertEquals(IMSecSetActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
    }
}
