/*
 * Close button handler: records a click under a fixed tracking key and then finishes the quick
 * operation activity.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class QuickOperationCloseListener implements View.OnClickListener {
	final QuickOperationActivity activity;

	QuickOperationCloseListener(QuickOperationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserTrackLogger.logButtonClick("gb");
		activity.finish();
	}
}
