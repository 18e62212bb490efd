/*
 * Logs the close button click under code "gb", then closes the detail dialog with its fade
 * transition.
 */
package com.talnodex.userdefined.myachievement;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class CloseClickListener implements View.OnClickListener {
	final AchievementDialogActivity activity;
	
	CloseClickListener(AchievementDialogActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserTrackLogger.logButtonClick("gb");
		activity.closeDialog();
	}
}
