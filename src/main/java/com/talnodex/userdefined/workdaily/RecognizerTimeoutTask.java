package com.talnodex.userdefined.workdaily;

import java.util.TimerTask;

class RecognizerTimeoutTask extends TimerTask {
	final WorkDailyActivityOld activity;

	RecognizerTimeoutTask(WorkDailyActivityOld activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The Timer thread is no UI thread, so the dialog calls are handed to the activity's UI
		// thread and this thread is free again at once.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.hideVoiceLoading();
				activity.showRecognizeError();
			}
		});
	}
}
