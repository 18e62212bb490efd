/*
 * Implements the dialog bottom-button callback for LocationActivity, but the click does nothing.
 */
package com.talnodex.report;

import com.talnodex.exreport.widget.DialogButtonListener;

class DialogButtonCallback implements DialogButtonListener {
	final LocationActivity activity;

	DialogButtonCallback(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogBottonButtonClick() {

	}
}
