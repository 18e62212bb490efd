/*
 * Returns the saved photo path to the caller under the key imgfilepath with RESULT_OK, then closes
 * the screen.
 */
package com.talnodex.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class ConfirmClickListener implements View.OnClickListener {

	final CameraActivity activity;
	
	ConfirmClickListener(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v) {
	    UserTrackLogger.logButtonClick("qd");
            Bundle bundle = new Bundle();
            bundle.putString("imgfilepath", activity.imagePath);
            // The extras are added to the launching intent, which is then reused as the result
            // intent.
            activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtras(bundle));
            activity.finish();
    }
}
