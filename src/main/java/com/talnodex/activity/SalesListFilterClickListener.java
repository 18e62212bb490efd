/*
 * Opens an action sheet listing the activity's filter items. The chosen index is handled by
 * SalesListFilterSelectListener, which reaches the activity through this listener.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.exreport.widget.DialogHelper;

import java.util.Arrays;

class SalesListFilterClickListener implements View.OnClickListener {
	final SalesListActivity activity;

	SalesListFilterClickListener(SalesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.getInstance(this.activity).showActionSheet("请选择", 0,
				Arrays.asList(activity.items), new SalesListFilterSelectListener(this));
	}
}
