/*
 * Marks the tapped group as selected in the popup, redraws the group list to move the highlight,
 * and filters staff to that group.
 */
package com.talnodex.report;

import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener {

	final LocationPopupWindow popup ;

	GroupItemClickListener(LocationPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popup.selectedIndex = position;
		popup.groupAdapter.notifyDataSetChanged();
		popup.filterStaff(position);
	}
}
