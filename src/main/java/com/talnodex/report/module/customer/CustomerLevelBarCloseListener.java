package com.talnodex.report.module.customer;

import android.view.View;

import com.talnodex.util.PreferenceHelper;

class CustomerLevelBarCloseListener implements View.OnClickListener {
	final CustomerLevelBarFragment f;

	CustomerLevelBarCloseListener(CustomerLevelBarFragment fragment) {
		f = fragment;
	}

	@Override
	public void onClick(View v) {
        // The dismissal is saved in preferences before the tip text is hidden.
        PreferenceHelper.setReportTipPieClicked(Boolean.TRUE);
        
		f.tipText.setVisibility(View.GONE);
	}
}
