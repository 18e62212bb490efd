/*
 * A click calls the activity's startAddActivity, and this listener runs no search.
 */
package com.talnodex.activity;

import android.view.View;

class SalesListSearchClickListener implements View.OnClickListener {
	final SalesListActivity activity;

	SalesListSearchClickListener(SalesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startAddActivity();
	}
}
