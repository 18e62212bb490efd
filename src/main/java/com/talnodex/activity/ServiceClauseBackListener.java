/*
 * Logs the "fh" back tap, then finishes the service clause activity.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class ServiceClauseBackListener implements View.OnClickListener {
	final ServiceClauseActivity activity;

	ServiceClauseBackListener(ServiceClauseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserTrackLogger.logButtonClick("fh");
		activity.finish();
	}
}
