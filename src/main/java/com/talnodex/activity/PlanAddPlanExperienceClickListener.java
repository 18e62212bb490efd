/*
 * On click, logs the tap and opens PluginActivity in url mode on a fixed page, passing the
 * user-track page id. It then records the experience_station_addplan guide as shown.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;

import com.talnodex.config.GuideHelper;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.plugin.PluginActivity;

class PlanAddPlanExperienceClickListener implements View.OnClickListener
{
    final PlanAddPlanActivity activity;


    PlanAddPlanExperienceClickListener(PlanAddPlanActivity addplanactivity) {
        activity = addplanactivity;
    }


    @Override
    public void onClick(View view)
    {
        UserTrackLogger.logButtonClick("yd");
        Intent intent = new Intent(activity, PluginActivity.class);
        intent.putExtra("mode", "url");
        intent.putExtra("url", "https://plugin.vendor.example/experience/admin.html?mod=bfjh");
        intent.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, "yd");
        activity.startActivity(intent);
        // The guide flag is written only when it is not yet set, so repeated clicks do not rewrite
        // it.
        if (!GuideHelper.isGuideShown("experience_station_addplan"))
        {
            GuideHelper.setGuideShown("experience_station_addplan", true);
        }
    }
}
