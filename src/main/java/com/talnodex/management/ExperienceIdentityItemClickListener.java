package com.talnodex.management;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.plugin.PluginActivity;

/**
 * Opens the experience page of the picked function in the plugin screen (url mode).
 */
class ExperienceIdentityItemClickListener implements AdapterView.OnItemClickListener {
	final ExperienceStationIdentityActivity activity;

	ExperienceIdentityItemClickListener(ExperienceStationIdentityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String mod = ExperienceStationIdentityActivity.IDENTITY_MODS[activity.identityFlag][position];
		UserTrackLogger.logButtonClick(mod);
		Intent intent = new Intent(activity, PluginActivity.class);
		intent.putExtra("mode", "url");
		intent.putExtra("url", ExperienceStationIdentityActivity.EXPERIENCE_URL + mod);
		intent.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, "yd");
		activity.startActivity(intent);
	}
}
