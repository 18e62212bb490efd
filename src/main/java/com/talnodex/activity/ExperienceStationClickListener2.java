/*
 * Opens the plugin screen in URL mode when the button is tapped. The click and the launched page
 * are tagged with the same tracking id. Afterwards the matching guide is marked as shown.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;

import com.talnodex.config.GuideHelper;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.plugin.PluginActivity;

class ExperienceStationClickListener2 implements View.OnClickListener {
    final IMSecActivity activity;

    ExperienceStationClickListener2(IMSecActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        UserTrackLogger.logButtonClick("yd");
        Intent intent = new Intent(this.activity, PluginActivity.class);
        intent.putExtra("mode", "url");
        intent.putExtra("url", "https://plugin.example/trial/admin.html?mod=xms");
        intent.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, "yd");
        this.activity.startActivity(intent);
        // The check stops the flag from being written again once the guide is already marked.
        if (!GuideHelper.isGuideShown("experience_station_imsec")) {
            GuideHelper.setGuideShown("experience_station_imsec", true);
        }
    }
}
