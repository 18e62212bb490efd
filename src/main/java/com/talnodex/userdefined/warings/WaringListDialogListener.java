/*
 * Dialog button callback for WaringListActivity; the bottom-button handler is empty, so a click
 * runs no code here.
 */
package com.talnodex.userdefined.warings;

import com.talnodex.exreport.widget.DialogButtonListener;

class WaringListDialogListener implements DialogButtonListener {
	
	final WaringListActivity activity;
	
	WaringListDialogListener(WaringListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDialogBottonButtonClick() {

	}
}
