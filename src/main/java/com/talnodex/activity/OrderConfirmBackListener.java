/*
 * Logs a click under the track id "fh", then finishes OrderConfirmActivity, so the click is
 * recorded before the screen closes.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class OrderConfirmBackListener implements View.OnClickListener {
	final OrderConfirmActivity activity;

	OrderConfirmBackListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserTrackLogger.logButtonClick("fh");
		activity.finish();
	}
}
