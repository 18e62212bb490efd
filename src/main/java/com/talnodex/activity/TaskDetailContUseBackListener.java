/*
 * Logs the "fh" back tap, then closes the ContUse task detail screen by finishing its activity.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class TaskDetailContUseBackListener implements View.OnClickListener {
	final TaskDetailContUseActivity activity;

	TaskDetailContUseBackListener(TaskDetailContUseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserTrackLogger.logButtonClick("fh");
		activity.finish();
	}
}
