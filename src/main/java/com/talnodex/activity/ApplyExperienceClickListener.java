/*
 * Handles a click on the apply-experience entry. It logs the click under the track id "yd", then
 * opens PluginActivity in url mode on a fixed plugin page tagged with that same page id. Finally
 * it marks the "experience_station_approve" guide as shown.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;

import com.talnodex.config.GuideHelper;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.plugin.PluginActivity;

class ApplyExperienceClickListener implements View.OnClickListener {
	final ApplyAndApproveActivity activity;

	ApplyExperienceClickListener(ApplyAndApproveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		UserTrackLogger.logButtonClick("yd");
		Intent intent = new Intent(activity, PluginActivity.class);
		intent.putExtra("mode", "url");
		intent.putExtra("url", "https://plugin.example/station/admin.html?mod=sp");
		intent.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, "yd");
		activity.startActivity(intent);
		// 审批体验站标识
		if (!GuideHelper.isGuideShown("experience_station_approve")) {
			GuideHelper.setGuideShown("experience_station_approve", true);
		}
	}
}
