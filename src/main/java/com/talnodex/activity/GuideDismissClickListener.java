/*
 * Logs the click with the same button key the trace listeners use, then closes the guide screen
 * without any GuideHelper call.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class GuideDismissClickListener implements View.OnClickListener {
    final GuideExplainActivity activity;

    GuideDismissClickListener(GuideExplainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v)
    {
        UserTrackLogger.logButtonClick("kssy");
        activity.finish();
    }
}
