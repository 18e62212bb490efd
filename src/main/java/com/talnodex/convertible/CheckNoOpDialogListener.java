/*
 * Dialog button listener for the check screen whose click performs no action.
 */
package com.talnodex.convertible;

import com.talnodex.exreport.widget.DialogButtonListener;

class CheckNoOpDialogListener implements DialogButtonListener {

	final CheckActivity activity;

	CheckNoOpDialogListener(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogBottonButtonClick() {
	}
}
