/*
 * Answers the dialog button callback for LocationActivityEx; the click handler's body performs no
 * action.
 */
package com.talnodex.exreport.view;

import com.talnodex.exreport.widget.DialogButtonListener;

class LocationDialogListener implements DialogButtonListener {

	final LocationActivityEx activity;

	LocationDialogListener(LocationActivityEx activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogBottonButtonClick() {
	}
}
