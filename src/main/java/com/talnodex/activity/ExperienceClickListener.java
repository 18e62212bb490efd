/*
 * Opens a fixed web page in PluginActivity in "url" mode and tags the visit with the user-track
 * page id "yd". It also marks the "experience_station_contactinfo" guide as shown and logs the
 * button click under the same id.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;

import com.talnodex.config.GuideHelper;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.plugin.PluginActivity;

class ExperienceClickListener implements View.OnClickListener {

    final IMWorkPersonalActivity activity;

    ExperienceClickListener(IMWorkPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,
                PluginActivity.class);
        intent.putExtra("mode", "url");
        intent.putExtra("url", "https://plugin.vendor.example/experience/admin.html?mod=gzq");
        intent.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, "yd");
        activity.startActivity(intent);

        // The flag is written only while the guide is unshown. Later clicks skip the write, but
        // the page opens and the click is logged on every click.
        if (!GuideHelper.isGuideShown("experience_station_contactinfo"))  {
            GuideHelper.setGuideShown("experience_station_contactinfo", true);
        }
        UserTrackLogger.logButtonClick("yd");
    }
}
