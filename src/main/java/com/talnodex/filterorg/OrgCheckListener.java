package com.talnodex.filterorg;

import com.talnodex.exreport.dao.Organization;
import com.talnodex.filter.adapter.OrgSelectListener;

/**
 * A tap on a department's check icon checks or unchecks it.
 */
class OrgCheckListener implements OrgSelectListener {
	final FilterOrgFragmentList activity;

	OrgCheckListener(FilterOrgFragmentList activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckClick(int position) {
		Organization org = activity.adapter.getOrganizationAt(position);
		org.setHasChecked(!org.isHasChecked());
		activity.adapter.notifyDataSetChanged();
	}
}
