/*
 * Click listener that forwards each click to openAddFarmer on the FarmersListActivity given to its
 * constructor.
 */
package com.talnodex.activity;

import android.view.View;

class FarmersListRetryListener implements View.OnClickListener {
	final FarmersListActivity	activity;
	
	FarmersListRetryListener (final FarmersListActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onClick(final View v) {
        this.activity.openAddFarmer();
    }
}
