/*
 * Logs a shutter click, then takes a picture if a camera is open, or asks the user to enable the
 * camera permission in settings.
 */
package com.talnodex.camera;

import android.view.View;
import android.widget.Toast;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class TakePictureClickListener implements View.OnClickListener {

	final CameraActivity activity;

	TakePictureClickListener(CameraActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
            UserTrackLogger.logButtonClick("pz");
        // camera is a static field of the activity, read here through the instance.
        if (activity.camera == null) {
            Toast.makeText(activity, "请在设置中启用拍照权限", Toast.LENGTH_SHORT).show();
        } else {
            activity.takePicture();
        }
	}
}
