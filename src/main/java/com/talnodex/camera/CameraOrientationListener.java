/*
 * Turns device orientation events into the JPEG rotation the camera should record, writes it into
 * the activity's shared camera parameters, and pushes those parameters to the open camera.
 */
package com.talnodex.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.OrientationEventListener;

/**
 * 计算当前相机的角度
 */
class CameraOrientationListener extends OrientationEventListener {
	final CameraActivity activity;

	public CameraOrientationListener(CameraActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
    public void onOrientationChanged(int orientation) {
        // Orientation is unknown when the device lies flat; returning early keeps the last
        // rotation.
        if(orientation == ORIENTATION_UNKNOWN) return;

        try {
            Camera.CameraInfo info =
                    new Camera.CameraInfo();
            Camera.getCameraInfo(activity.cameraId, info);
            // Snaps to the nearest multiple of 90: 100 becomes 90, and 350 becomes 360, which the
            // modulo below folds back into range.
            orientation = (orientation + 45) / 90 * 90;
            int rotation = 0;
            // Front lenses are mirrored, so the device angle is subtracted: a sensor at 270 and a
            // device at 90 give (270 - 90 + 360) % 360 = 180.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = (info.orientation - orientation + 360) % 360;
            } else {  // back-facing camera
                rotation = (info.orientation + orientation) % 360;
            }
            if (activity.cameraParameters != null) {
                activity.cameraParameters.setRotation(rotation);
                activity.cameraParameters.set("rotation", rotation);
            }
            if (CameraActivity.camera != null) {
                //必须setParameters后旋转效果才会生效
                CameraActivity.camera.setParameters(activity.cameraParameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
