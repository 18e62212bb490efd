/*
 * Opens the experience station web page in the plugin activity, logs the click and passes page id
 * "yd" under the user-track extra, then marks the experience-station guide as shown.
 */
package com.talnodex.fragment;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.config.GuideHelper;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.plugin.PluginActivity;

class ExperienceClickListener implements View.OnClickListener {
    final CustomerFragment customerFragment;

    ExperienceClickListener(CustomerFragment fragment) {
        customerFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        UserTrackLogger.logButtonClick("yd");
        Intent intent = new Intent(customerFragment.getActivity(), PluginActivity.class);
        intent.putExtra("mode", "url");
        intent.putExtra("url", "https://plugin.vendor.example/station/admin.html?mod=khxq");
        intent.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, "yd");
        customerFragment.startActivity(intent);
        // The flag is written only when unset, so later taps skip the write.
        if (!GuideHelper.isGuideShown("experience_station_customer")) {
            GuideHelper.setGuideShown("experience_station_customer", true);
        }
    }
}
