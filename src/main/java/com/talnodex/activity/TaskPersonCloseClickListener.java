/*
 * Close-button listener: it logs a click under the tag fh with UserTrackLogger and then finishes
 * the person-list screen.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class TaskPersonCloseClickListener implements View.OnClickListener {


	final TaskPersonActivity activity;

	TaskPersonCloseClickListener(TaskPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		UserTrackLogger.logButtonClick("fh");
		activity.finish();
	}
}
