/*
 * Passes the approve trace key to GuideHelper.noOpGuide, logs the button click, then closes the
 * guide screen; the other trace listeners differ only in the key.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.config.GuideHelper;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class GuideApproveTraceListener implements View.OnClickListener {
    final GuideExplainActivity activity;

    GuideApproveTraceListener(GuideExplainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v)
    {
        GuideHelper.noOpGuide(activity, "guide_trace_from_approve");
        UserTrackLogger.logButtonClick("kssy");
        activity.finish();
    }
}
