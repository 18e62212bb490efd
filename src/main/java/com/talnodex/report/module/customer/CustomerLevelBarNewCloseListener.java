/*
 * Closes the new-customer pie tip: a click records the tip-clicked flag in preferences through
 * PreferenceHelper and hides the fragment's tipText view.
 */
package com.talnodex.report.module.customer;

import android.view.View;

import com.talnodex.util.PreferenceHelper;

class CustomerLevelBarNewCloseListener implements View.OnClickListener {
	final CustomerLevelBarNewFragment fragment;

	CustomerLevelBarNewCloseListener(CustomerLevelBarNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
        PreferenceHelper.setReportTipPieClicked(Boolean.TRUE);
        
		fragment.tipText.setVisibility(View.GONE);
	}
}
