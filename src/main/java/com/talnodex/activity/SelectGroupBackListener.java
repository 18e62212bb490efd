/*
 * Closes the group picker on click and logs the "fh" tap. The log still runs after finish, because
 * finish does not stop the current method.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class SelectGroupBackListener implements View.OnClickListener {
	final SelectGroupActivity activity;

	SelectGroupBackListener(SelectGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		UserTrackLogger.logButtonClick("fh");
	}
}
