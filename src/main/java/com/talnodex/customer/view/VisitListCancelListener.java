/*
 * Progress-dialog cancel handler: while a load exists it cancels the request, clears loadTask and
 * closes the screen; with no load it does nothing.
 */
package com.talnodex.customer.view;

import com.talnodex.exreport.widget.DialogCancelListener;

class VisitListCancelListener implements DialogCancelListener {

	final VisitListActivity activity;
	
	VisitListCancelListener(VisitListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		if (activity.loadTask != null) {
			activity.loadTask.cancel(true);
			activity.loadTask = null;
			
			activity.finish();
		}
	}

}
