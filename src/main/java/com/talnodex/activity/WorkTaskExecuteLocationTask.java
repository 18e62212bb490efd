package com.talnodex.activity;

import android.os.Looper;

import java.util.TimerTask;

class WorkTaskExecuteLocationTask extends TimerTask {
    final WorkTaskExecuteActivity activity;

    WorkTaskExecuteLocationTask(WorkTaskExecuteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A Timer thread has no Looper, so one is prepared here before the UI calls below run on
        // it.
        Looper.prepare();
        activity.dismissVoiceLoading();
        activity.showVoiceRecognitionError();
        Looper.loop();
    }
}
