package com.talnodex.camera;

import android.view.View;

/**
 * "More" on the shot: album, retake or close, as an action sheet.
 */
class MoreClickListener implements View.OnClickListener {
	final CameraActivity activity;

	MoreClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMoreActions();
	}
}
