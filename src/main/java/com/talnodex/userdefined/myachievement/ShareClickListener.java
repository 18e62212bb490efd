/*
 * Logs code "fx" and passes the dialog's share sentence to DensityUtil.share with the other text
 * arguments empty; the sentence is read from the builder at click time.
 */
package com.talnodex.userdefined.myachievement;

import android.view.View;

import com.talnodex.util.DensityUtil;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class ShareClickListener implements View.OnClickListener {
	final AchievementDialogActivity activity;
	final StringBuilder builder;
	
	ShareClickListener(AchievementDialogActivity activity, StringBuilder content){
		this.activity = activity;
		this.builder = content;
	}

	@Override
	public void onClick(View v) {
		UserTrackLogger.logButtonClick("fx");
		DensityUtil.share(activity.appContext, "", "", builder.toString(), "", "", "", "", "");
	}
}
