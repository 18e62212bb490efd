package com.talnodex.report.module.customer;

import android.view.View;

import com.talnodex.util.PreferenceHelper;

class CustomerLevelBarNewCloseListener implements View.OnClickListener {
	final CustomerLevelBarNewFragment f;

	CustomerLevelBarNewCloseListener(CustomerLevelBarNewFragment fragment) {
		f = fragment;
	}

	@Override
	public void onClick(View v) {
        // Saves the dismissal in preferences first, then hides the tip on the fragment.
        PreferenceHelper.setReportTipPieClicked(Boolean.TRUE);
        
		f.tipText.setVisibility(View.GONE);
	}
}
