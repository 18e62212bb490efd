/*
 * Builds a new ReportFilterPopup on each click, using the zoomHandler and the filter popup size
 * set by LocationMessageHandler message 100. It stores the popup in reportFragment and shows it at
 * the bottom right of parentview. Dismissing the popup redraws the map.
 */
package com.talnodex.report;

import android.view.Gravity;
import android.view.View;

import com.talnodex.management.R;
import com.talnodex.report.popup.ReportFilterPopup;

class ShowFilterClickListener implements View.OnClickListener {
	final LocationActivity owner;

	ShowFilterClickListener(LocationActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		owner.reportFragment = new ReportFilterPopup(owner,
				owner.zoomHandler, owner.filterPopupHeight, owner.filterPopupWidth);
		owner.reportFragment.setOnDismissListener(new FilterDismissListener(this));
		owner.reportFragment.showAtLocation((View) owner.findViewById(R.id.parentview),
				Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

	}
}
