/*
 * Starts the experience station screen, logs the click, then finishes the guide, so going back
 * from the new screen does not return to the guide.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class GuideExperienceClickListener implements View.OnClickListener {
    final GuideExplainActivity activity;

    GuideExperienceClickListener(GuideExplainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, ExperienceStationActivity.class);
        activity.startActivity(intent);
        UserTrackLogger.logButtonClick("ljgd");

        activity.finish();
    }
}
