/*
 * Guide click handler that starts a refresh of the old visit chart activity, whatever view was
 * tapped.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.widget.OnGuideClickListener;

class VisitChartClickListener implements OnGuideClickListener {
    final VisitChartActivityOld activity;

    VisitChartClickListener(VisitChartActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startRefresh();
    }

}
