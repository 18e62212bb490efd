/*
 * Logs a cancel click, then calls the activity's retake.
 */
package com.talnodex.camera;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class CancelClickListener implements View.OnClickListener {

	final CameraActivity activity;
	
	CancelClickListener(CameraActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("qx");
        activity.retake();
    }
}
