/*
 * Logs code "fh" and finishes the achievement screen, but only when the clicked view is the
 * activity's go-back button.
 */
package com.talnodex.userdefined.myachievement;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class GoBackClickListener implements View.OnClickListener {
	final AchievementActivity activity;

	GoBackClickListener(AchievementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View currentButton) {
		if (currentButton == activity.goBackButton) {
			UserTrackLogger.logButtonClick("fh");
			activity.finish();
		}
	}
}
