/*
 * Logs a back click and finishes the activity without releasing the camera first.
 */
package com.talnodex.camera;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class CloseClickListener implements View.OnClickListener {

	final CameraActivity activity;
	
	CloseClickListener(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		UserTrackLogger.logButtonClick("fh");
		activity.finish();
	}
}
