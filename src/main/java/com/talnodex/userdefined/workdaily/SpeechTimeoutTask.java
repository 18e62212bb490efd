package com.talnodex.userdefined.workdaily;

import java.util.TimerTask;

class SpeechTimeoutTask extends TimerTask {
    final WorkDailyEditActivity activity;

    SpeechTimeoutTask(WorkDailyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The Timer thread is no UI thread, so the failure message is handed to the activity's UI
        // thread and this thread is free again at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideLoading();
                activity.showRecognizeFailed();
            }
        });
    }
}
