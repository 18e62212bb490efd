package com.talnodex.filterorg;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talnodex.exreport.dao.Organization;

/**
 * A tap on a department with sub-departments opens it; the "我自己" header row toggles itself.
 */
class OrgItemClickListener implements AdapterView.OnItemClickListener {
	final FilterOrgFragmentList activity;
	final ListView listView;

	OrgItemClickListener(FilterOrgFragmentList activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - listView.getHeaderViewsCount();
		if (index < 0) {
			activity.toggleSelf();
			return;
		}
		Organization org = activity.adapter.getOrganizationAt(index);
		if (org.isHasChild()) {
			activity.openChild(org);
		}
	}
}
