package com.talnodex.userdefined.warings;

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
        // The task runs on the Timer's thread, which is no UI thread, so the UI calls are handed to
        // the activity's UI thread and the Timer's thread is free again at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissLoading();
                activity.showRecognitionFailed();
            }
        });
    }
}
