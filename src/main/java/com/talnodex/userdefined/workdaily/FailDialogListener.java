/*
 * Button callback for the failure dialog that WorkDailyHandler shows for message 11112; its click
 * runs no code of its own.
 */
package com.talnodex.userdefined.workdaily;

import com.talnodex.exreport.widget.DialogButtonListener;

class FailDialogListener implements DialogButtonListener {
	final WorkDailyHandler handler;

	FailDialogListener(WorkDailyHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onDialogBottonButtonClick() {

	}
}
