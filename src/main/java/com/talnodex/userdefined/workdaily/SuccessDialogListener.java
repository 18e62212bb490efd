/*
 * When the success dialog's button is clicked, switches to the list tab by simulating a click on
 * it and clears the temporary text.
 */
package com.talnodex.userdefined.workdaily;

import com.talnodex.exreport.widget.DialogButtonListener;

class SuccessDialogListener implements DialogButtonListener {
	final WorkDailyHandler handler;

	SuccessDialogListener(WorkDailyHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onDialogBottonButtonClick() {
		handler.activity.listTabLayout.performClick();
		handler.activity.clearTempText();
	}
}
