package com.talnodex.userdefined.workdaily;

import android.os.Looper;

import java.util.TimerTask;

class RecognizerTimeoutTask extends TimerTask {
	final WorkDailyActivityOld activity;

	RecognizerTimeoutTask(WorkDailyActivityOld activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Timer threads have no Looper, so one is prepared for the calls below; loop() then blocks
		// this thread.
		Looper.prepare();
		activity.hideVoiceLoading();
		activity.showRecognizeError();
		Looper.loop();
	}
}
