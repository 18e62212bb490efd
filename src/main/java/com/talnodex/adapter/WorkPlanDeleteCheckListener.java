/*
 * Copies a row checkbox's state into the delFlag of the detail at its position, looked up in the
 * adapter's current list each time the box changes.
 */
package com.talnodex.adapter;

import android.widget.CompoundButton;

class WorkPlanDeleteCheckListener implements CompoundButton.OnCheckedChangeListener {
	final WorkPlanDetailAdapter adapter;
	final int position;

	WorkPlanDeleteCheckListener(WorkPlanDetailAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.getDetail(position).setDelFlag(isChecked);
	}

}
