/*
 * Flips between camera ids 0 and 1 based on the current camera's facing, then restarts the preview
 * on the stored surface.
 */
package com.talnodex.camera;

import android.hardware.Camera;
import android.view.View;
import android.widget.Toast;

class SwitchCameraClickListener implements View.OnClickListener {

	final CameraActivity activity;

	SwitchCameraClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Camera.CameraInfo c_info = new Camera.CameraInfo();
		// With a single camera only a toast is shown.
		if (Camera.getNumberOfCameras() == 1) {
			Toast.makeText(activity,
					"抱歉，您的手机不支持摄像头切换", Toast.LENGTH_SHORT).show();
		} else {
			Camera.getCameraInfo(activity.cameraId, c_info); // 1 是前置 0 是后置

			if (c_info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) { // 1 是前置
				activity.cameraId = 0;
			} else if (c_info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				activity.cameraId = 1;
			}
			// A camera that is neither front nor back keeps its id, but the preview is still
			// restarted.
			activity.startPreview(activity.surfaceHolder);
		}

	}
}
