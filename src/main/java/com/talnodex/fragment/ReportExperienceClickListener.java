/*
 * Handles the experience-station button on the report screen: logs the click under page id "yd",
 * opens PluginActivity in url mode on a fixed page with that same tracking id, then marks the
 * matching guide as shown.
 */
package com.talnodex.fragment;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.config.GuideHelper;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.plugin.PluginActivity;

class ReportExperienceClickListener implements View.OnClickListener {
    final ReportFragment fragment;

    ReportExperienceClickListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("yd");
        Intent intent = new Intent(this.fragment.getActivity(), PluginActivity.class);
        intent.putExtra("mode", "url");
        intent.putExtra("url", "https://plugin.vendor.example/tiyanzhan/admin.html?mod=bb");
        intent.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, "yd");
        this.fragment.startActivity(intent);
        // Checking first writes the guide flag only once; later clicks leave it as is.
        if (!GuideHelper.isGuideShown("experience_station_report")) {
            GuideHelper.setGuideShown("experience_station_report", true);
        }
    }
}
