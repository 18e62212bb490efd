/*
 * Logs a flash click, then either shows a toast when the device has no flash or toggles the flash
 * and swaps the button icon.
 */
package com.talnodex.camera;

import android.view.View;
import android.widget.Toast;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

class FlashClickListener implements View.OnClickListener {

	final CameraActivity activity;

	FlashClickListener(CameraActivity activity) {
		this.activity = activity;
	}


    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("sgd");
        // The toast tells the user that the phone does not support a flash.
        if (!activity.flashSupported) {
        	Toast.makeText(activity,
                    "抱歉，您的手机不支持闪光灯功能", Toast.LENGTH_SHORT)
                    .show();
        } else {
        	// A true result from toggleFlash selects the openlight icon and false selects
        	// closelight.
        	if(activity.toggleFlash()){
        		activity.flashButton.setImageDrawable(
						activity.context.getResources().getDrawable(R.drawable.openlight)
				);
        	}
        	else{
        		activity.flashButton.setImageDrawable(
						activity.context.getResources().getDrawable(R.drawable.closelight)
				);
        	}
        }
    }
}
