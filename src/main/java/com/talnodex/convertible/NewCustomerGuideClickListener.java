/*
 * Guide button handler that opens the help page inside PluginActivity in url mode, tagged with
 * user-track page id "yd", and then marks the new-customer guide as shown.
 */
package com.talnodex.convertible;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.config.GuideHelper;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.plugin.PluginActivity;

class NewCustomerGuideClickListener implements View.OnClickListener {
    final DynamicNewCustomerActivity activity;

    NewCustomerGuideClickListener(DynamicNewCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logClickDeprecated(v, "引导");
        Intent intent = new Intent(activity, PluginActivity.class);
        intent.putExtra("mode", "url");
        String url = "https://plugin.example/station/admin.html?mod=xzkh";
        intent.putExtra("url", url);
        intent.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, "yd");
        activity.startActivity(intent);
        // The flag is checked before setting, so it is written only the first time; later clicks
        // just open the page again.
        if (!GuideHelper.isGuideShown("experience_station_addnewcustomer")) {
            GuideHelper.setGuideShown("experience_station_addnewcustomer", true);
        }
    }
}
