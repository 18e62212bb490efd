/*
 * Click listener whose every click calls openCustomerCoordinate on the FarmersListActivity it was
 * constructed with.
 */
package com.talnodex.activity;

import android.view.View;

class FarmersListClickListener implements View.OnClickListener {
	final FarmersListActivity	activity;

	FarmersListClickListener (final FarmersListActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onClick(final View v) {  
		this.activity.openCustomerCoordinate();
    }
}
