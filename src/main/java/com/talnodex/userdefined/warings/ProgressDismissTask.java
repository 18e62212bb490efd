package com.talnodex.userdefined.warings;

import android.os.Looper;

import java.util.TimerTask;

class ProgressDismissTask extends TimerTask {
    ProgressDismissTask(IssueWaringActivity issueWaringActivity) {
        super();
        activity = issueWaringActivity;
    }
    public void run() {
        // The Timer thread has no Looper. prepare() lets UI calls that need one run here, and
        // loop() then keeps this thread occupied.
        Looper.prepare();
        activity.dismissVolumePopup();
        try {

            activity.popupWindowManager.removeView(activity.volumeView);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        activity.showRecognitionError();
        Looper.loop();
    }

    final IssueWaringActivity activity;
}
