/*
 * Logs a back click, releases the camera, then finishes the activity, so the camera is freed
 * before the screen closes.
 */
package com.talnodex.camera;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class CloseAndFinishClickListener implements View.OnClickListener {

	final CameraActivity activity;
	
	CloseAndFinishClickListener(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		UserTrackLogger.logButtonClick("fh");
		activity.releaseCamera();
		activity.finish();
	}
}
