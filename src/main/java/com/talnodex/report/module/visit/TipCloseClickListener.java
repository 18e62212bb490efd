/*
 * Hides the visit summary tip when tapped and sets the same preference flag as
 * PieTipCloseClickListener, which bindListeners reads to keep the tip hidden on later views.
 */
package com.talnodex.report.module.visit;

import android.view.View;

import com.talnodex.util.PreferenceHelper;

class TipCloseClickListener implements android.view.View.OnClickListener {

    final VisitSumBarFragment fragment;

    TipCloseClickListener(VisitSumBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        PreferenceHelper.setReportTipPieClicked(true);
        fragment.reportTipText.setVisibility(View.GONE);
    }

}
