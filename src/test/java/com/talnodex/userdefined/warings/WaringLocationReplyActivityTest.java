package com.talnodex.userdefined.warings;

import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.activity.WorkTaskExecuteActivityTest;
import com.talnodex.userdefined.warings.model.WaringItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply screen of a received warning, on its voice input (its whole flow is in tab.WaringTabActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class WaringLocationReplyActivityTest {

    @Test
    public void aVoiceTimeoutShowsItsErrorAndLetsTheTimerThreadGo() throws Exception {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        WaringItem received = new WaringItem();
        received.setCodeId("W-VOICE");
        received.setTitleType("位置警告");
        received.setContent("今天请按时上报位置");
        received.setResponseType("1");
        WaringLocationReplyActivity reply = TestApp.start(WaringLocationReplyActivity.class,
                new Intent().putExtra("locationReplyItem", received));
        // the timeout task as the voice timer runs it, 20 s after the loading showed
        WorkTaskExecuteActivityTest.timesOutOnItsOwnThread(new ReplyTimerTask(reply));
    }
}
