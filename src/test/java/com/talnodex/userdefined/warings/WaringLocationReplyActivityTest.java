package com.talnodex.userdefined.warings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.userdefined.warings.model.WaringItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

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
        Thread timer = new Thread(new ReplyTimerTask(reply));
        timer.start();
        timer.join(5000);
        assertFalse("the timer thread still runs", timer.isAlive());
        ShadowLooper.idleMainLooper();
        assertEquals("无法识别您的语音，建议手动输入",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
