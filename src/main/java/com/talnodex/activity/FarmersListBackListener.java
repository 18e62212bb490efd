/*
 * Click listener that hands every click on its view to doBack on the FarmersListActivity it holds.
 */
package com.talnodex.activity;

import android.view.View;

class FarmersListBackListener implements View.OnClickListener {
	final FarmersListActivity	activity;
	
	FarmersListBackListener (final FarmersListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(final View v) {
		this.activity.doBack();
	}
}
