/*
 * Click listener for the visit list's back button; it only finishes VisitListActivity.
 */
package com.talnodex.customer.view;

import android.view.View;
import android.view.View.OnClickListener;

class VisitListBackClickListener implements OnClickListener {

	final VisitListActivity activity;
	
	VisitListBackClickListener(VisitListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
