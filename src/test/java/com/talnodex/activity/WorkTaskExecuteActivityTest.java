package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The report screen of a task, on its voice input. */
@RunWith(RobolectricTestRunner.class)
public class WorkTaskExecuteActivityTest {

    @Test
    public void aVoiceTimeoutShowsItsErrorAndLetsTheTimerThreadGo() throws Exception {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        WorkTaskExecuteActivity screen = TestApp.start(WorkTaskExecuteActivity.class,
                new Intent().putExtra("code", "T-VOICE").putExtra("title", "盘点化肥库存")
                        .putExtra("createEmpCode", PreferenceHelper.getEmpCode()));
        // the timeout task as the voice timer runs it, 20 s after the loading showed
        timesOutOnItsOwnThread(new WorkTaskExecuteLocationTask(screen));
    }

    /** Runs a voice-timeout task as its timer does: the timer thread is free at once, and the UI thread shows the error. */
    public static void timesOutOnItsOwnThread(Runnable task) throws Exception {
        Thread timer = new Thread(task);
        timer.start();
        timer.join(5000);
        assertFalse("the timer thread still runs", timer.isAlive());
        ShadowLooper.idleMainLooper();
        assertEquals("无法识别您的语音，建议手动输入",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
