/*
 * Clicking the attached view asks the activity's filter menu to refresh itself. Nothing else
 * changes here.
 */
package com.talnodex.activity;

import android.view.View;

class IMWorkMessageRefreshListener implements View.OnClickListener {

	final IMWorkMessageActivity activity;
	
	IMWorkMessageRefreshListener(IMWorkMessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.filterMenu.refresh();
	}

}
