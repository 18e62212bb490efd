/*
 * Puts the title bar into search mode by showing the search field, swapping the back icon and
 * hiding the refresh, calendar and search buttons. BackOrCloseClickListener reverses each change.
 */
package com.talnodex.report;

import android.view.View;

import com.talnodex.management.R;

/**
 * 返回组织机构列表
 * 
 * 
 */
class BackToListClickListener implements View.OnClickListener {
	final LocationActivity activity;

	BackToListClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.searchText.setVisibility(View.VISIBLE);
		activity.backButton.setImageResource(R.drawable.ffrs_back);
		activity.refreshButton.setVisibility(View.GONE);
		activity.calendarButton.setVisibility(View.GONE);
		activity.searchButton.setVisibility(View.GONE);
	}
}
