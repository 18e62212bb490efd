package com.talnodex.filterorg;

import android.view.View;

import com.talnodex.management.R;

/**
 * Top bar of the organization filter: back goes up a level, "确定" returns the choice.
 */
class FilterOrgClickListener implements View.OnClickListener {
	final FilterOrgFragmentList activity;

	FilterOrgClickListener(FilterOrgFragmentList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_left_text) {
			activity.back();
		} else if (v.getId() == R.id.top_right_text) {
			activity.confirm();
		}
	}
}
