package com.talnodex.userdefined.workdaily;

import android.os.Looper;

import java.util.TimerTask;

class SpeechTimeoutTask extends TimerTask {
    final WorkDailyEditActivity activity;

    SpeechTimeoutTask(WorkDailyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Timer threads have no Looper. One is prepared so the failure message can be shown from
        // this thread.
        Looper.prepare();
        activity.hideLoading();
        activity.showRecognizeFailed();
        Looper.loop();
    }
}
