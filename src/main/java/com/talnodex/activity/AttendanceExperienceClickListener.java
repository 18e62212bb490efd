/*
 * Click handler that logs "yd" and opens a PluginActivity in url mode on a fixed page, tagged with
 * the same user-track page id.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;

import com.talnodex.config.GuideHelper;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.plugin.PluginActivity;

class AttendanceExperienceClickListener
    implements android.view.View.OnClickListener
{

    final AttendanceManageActivity activity;

    AttendanceExperienceClickListener(AttendanceManageActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        UserTrackLogger.logButtonClick("yd");
        Intent intent = new Intent(activity, PluginActivity.class);
        intent.putExtra("mode", "url");
        intent.putExtra("url", "https://plugin.app.example/station/admin.html?mod=kq");
        intent.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, "yd");
        activity.startActivity(intent);
        // The guide flag is written only on the first click. Later clicks find it already set and
        // skip the write.
        if (!GuideHelper.isGuideShown("experience_station_attendance"))
        {
            GuideHelper.setGuideShown("experience_station_attendance", true);
        }
    }
}
