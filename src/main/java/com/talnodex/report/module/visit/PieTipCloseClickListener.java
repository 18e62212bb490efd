/*
 * Dismisses the customer pie chart's tip: it records in preferences that the pie tip was clicked,
 * then hides the fragment's tipText view.
 */
package com.talnodex.report.module.visit;

import android.view.View;

import com.talnodex.util.PreferenceHelper;

class PieTipCloseClickListener implements android.view.View.OnClickListener {

    final CustomerVisitedBarFragment fragment;

    PieTipCloseClickListener(CustomerVisitedBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        PreferenceHelper.setReportTipPieClicked(true);
        fragment.tipText.setVisibility(View.GONE);
    }

}
