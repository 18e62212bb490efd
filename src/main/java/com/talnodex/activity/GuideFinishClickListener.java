/*
 * Closes the guide screen on click, with no logging and no GuideHelper call, unlike the other
 * guide listeners.
 */
package com.talnodex.activity;

import android.view.View;

class GuideFinishClickListener implements View.OnClickListener {
    final GuideExplainActivity activity;

    GuideFinishClickListener(GuideExplainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
