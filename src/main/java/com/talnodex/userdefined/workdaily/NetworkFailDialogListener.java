/*
 * Button callback for the network-failure dialog that WorkDailyHandler shows for message 11113;
 * clicking it runs no code.
 */
package com.talnodex.userdefined.workdaily;

import com.talnodex.exreport.widget.DialogButtonListener;

class NetworkFailDialogListener implements DialogButtonListener {
	final WorkDailyHandler handler;

	NetworkFailDialogListener(WorkDailyHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onDialogBottonButtonClick() {

	}
}
