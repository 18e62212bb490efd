/*
 * Search-button listener that only logs a click under the tag search; it opens no screen and
 * changes no state.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class TaskPersonSearchClickListener implements View.OnClickListener {


	final TaskPersonActivity activity;

	TaskPersonSearchClickListener(TaskPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserTrackLogger.logButtonClick("search");
	}

}
