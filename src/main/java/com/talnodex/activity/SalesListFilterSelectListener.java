/*
 * Applies the chosen filter: its text is shown in the query label, then either all promotions are
 * loaded for "全部数据" or only those whose state matches the chosen text.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.ActionSheetListener;

class SalesListFilterSelectListener implements ActionSheetListener {
	final SalesListFilterClickListener parent;

	SalesListFilterSelectListener(SalesListFilterClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onSelect(int index) {
		parent.activity.queryStateText.setText(parent.activity.items[index]);
		if (parent.activity.items[index].equals("全部数据")) {
			parent.activity.dataManager.loadAll();
		} else {
			parent.activity.dataManager.loadByState(parent.activity.items[index]);
		}
	}
}
