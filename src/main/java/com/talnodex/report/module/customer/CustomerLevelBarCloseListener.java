/*
 * Dismisses the pie-chart tip: a click stores the tip-clicked flag through PreferenceHelper and
 * then hides the fragment's tipText.
 */
package com.talnodex.report.module.customer;

import android.view.View;

import com.talnodex.util.PreferenceHelper;

class CustomerLevelBarCloseListener implements View.OnClickListener {
	final CustomerLevelBarFragment fragment;

	CustomerLevelBarCloseListener(CustomerLevelBarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
        PreferenceHelper.setReportTipPieClicked(Boolean.TRUE);
        
		fragment.tipText.setVisibility(View.GONE);
	}
}
