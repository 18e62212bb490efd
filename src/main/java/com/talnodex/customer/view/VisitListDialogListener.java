/*
 * Button listener for VisitListActivity's message dialog; its click does nothing, so the screen
 * stays open.
 */
package com.talnodex.customer.view;

import com.talnodex.exreport.widget.DialogButtonListener;

class VisitListDialogListener implements DialogButtonListener {

	final VisitListActivity activity;
	
	VisitListDialogListener(VisitListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDialogBottonButtonClick() {
	}

}
