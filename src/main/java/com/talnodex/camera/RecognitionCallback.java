/*
 * Relays a recognition task to the camera screen: progress updates the bar and label, every
 * failure type ends in onRecognitionFailed, and success returns the results to the caller.
 */
package com.talnodex.camera;

import android.app.Activity;
import android.os.Bundle;

import com.talnodex.log.Logger;
import com.talnodex.util.FailureType;
import com.talnodex.util.TaskListener;

class RecognitionCallback implements TaskListener {
	final CameraActivity activity;

	RecognitionCallback(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(FailureType type) {
		// Failure types differ only in the debug message that is logged.
		switch (type) {
		case NETWORK:
		    Logger.debug("Camera", "网络不给力，名片识别失败");
	        activity.onRecognitionFailed();
		    break;
		case FAIL:
		    Logger.debug("Camera", "名片识别失败,fail");
	        activity.onRecognitionFailed();
		    break;
		case TIMEOUT:
		    Logger.debug("Camera", "名片识别失败，超时");
	        activity.onRecognitionFailed();
		    break;
		    default:
	            Logger.debug("Camera", "名片识别失败");
	            activity.onRecognitionFailed();
		}
	}
	
	@Override
	public void onSuccess(String vcf) {
		Bundle bundle = new Bundle();
        bundle.putString("imgfilepath", activity.imagePath);
        // The caller gets the image path, the vcf string and HANDLE_INPUT set to false, all added
        // to the launching intent.
        bundle.putString("vcf", vcf);
        bundle.putBoolean("HANDLE_INPUT", false);
        activity.setResult(Activity.RESULT_OK,
        		activity.getIntent().putExtras(bundle));
        activity.finish();
	}
	
	@Override
	public void onProgress(int percent) {
		// The percent value goes straight into both the bar and the label.
		activity.progressBar.setProgress(percent);
		activity.progressText.setText(
				"正在为你识别名片... " + percent + "%");
	}

}
