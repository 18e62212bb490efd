/*
 * Forwards every click on its view to the agency list screen's openAddAgency, without looking at
 * the clicked view.
 */
package com.talnodex.activity;

import android.view.View;

class AgencyListButtonListener implements View.OnClickListener {

	final AgencyListActivity activity;

	AgencyListButtonListener(AgencyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openAddAgency();
	}
}
