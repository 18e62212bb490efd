/*
 * Passes the customer2 trace key to GuideHelper.noOpGuide, logs the click under the shared button
 * key, then finishes the guide screen.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.config.GuideHelper;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class GuideCustomer2TraceListener implements View.OnClickListener {
    final GuideExplainActivity activity;

    GuideCustomer2TraceListener(GuideExplainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v)
    {
        GuideHelper.noOpGuide(activity, "guide_trace_from_customer2");
        UserTrackLogger.logButtonClick("kssy");
        activity.finish();
    }
}
