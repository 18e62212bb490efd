/*
 * A click calls the sales list activity's finishWithResult, and this listener does no refresh
 * work.
 */
package com.talnodex.activity;

import android.view.View;

class SalesListRefreshClickListener implements View.OnClickListener {
	final SalesListActivity activity;

	SalesListRefreshClickListener(SalesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithResult();
	}
}
