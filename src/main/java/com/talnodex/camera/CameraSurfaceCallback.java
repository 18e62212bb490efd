/*
 * Ties the camera to the preview surface's lifecycle: each surface change restarts the preview,
 * and destroying the surface stops orientation updates and releases the camera.
 */
package com.talnodex.camera;

import android.view.SurfaceHolder;

import com.talnodex.log.Logger;

class CameraSurfaceCallback implements SurfaceHolder.Callback {

	final CameraActivity activity;
	
	CameraSurfaceCallback(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		Logger.debug("Camera", "surfaceCreated");
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w,
			int h) {
			Logger.info("testBitmap", "camera surfaceChanged");
			// Runs on every size or format change, not only the first one.
			activity.startPreview(surfaceHolder);
    }

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// Disabled first so orientation events stop pushing parameters to a camera that is being
		// released.
		if (activity.orientationListener != null) {
			activity.orientationListener.disable();
		}
        if (CameraActivity.camera != null) {
        	Logger.debug("Camera", "surfaceDestroyed");
            activity.releaseCamera(true);
        }
	}

}
