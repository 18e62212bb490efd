/*
 * Opens the experience station web page in the plugin activity from the customer detail screen,
 * logs the click, and marks the matching guide as shown.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;

import com.talnodex.config.GuideHelper;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.plugin.PluginActivity;

class ExperienceStationClickListener implements View.OnClickListener {
    final CustomerDetailActivity activity;

    ExperienceStationClickListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("yd");
        Intent i = new Intent(activity, PluginActivity.class);
        // The extras give mode "url" with the page address, plus a user-track page id that matches
        // the click id logged above.
        i.putExtra("mode", "url");
        i.putExtra("url", "https://plugin.vendor.example/tiyanzhan/admin.html?mod=khxq");
        i.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, "yd");

        activity.startActivity(i);

        // The guide flag is written only when it is still unset, so later clicks just read it.
        boolean isShown = GuideHelper.isGuideShown("experience_station_customer_detail");
        if (!isShown) {
            GuideHelper.setGuideShown("experience_station_customer_detail", true);
        }

    }
}
