package com.talnodex.userdefined.warings;

import android.os.Looper;

import java.util.TimerTask;

/**
 * Runs when recognition takes too long. It clears the loading view and reports failure.
 */
class ReplyTimerTask extends TimerTask {

    final WaringLocationReplyActivity activity;

    ReplyTimerTask(WaringLocationReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The task runs on the Timer's thread, so it needs its own Looper. loop() then keeps that
        // thread busy.
        Looper.prepare();
        activity.dismissLoading();
        activity.showRecognitionFailed();
        Looper.loop();
    }
}
