/*
 * Click listener that calls openAddFarmer on the FarmersListActivity it holds, once for each
 * click.
 */
package com.talnodex.activity;

import android.view.View;

class FarmersListRefreshListener implements View.OnClickListener {
	final FarmersListActivity	activity;

	FarmersListRefreshListener (final FarmersListActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onClick(final View v) {
        this.activity.openAddFarmer();
    }
}
