/*
 * Dialog button callback that keeps the work-daily activity but runs no code when its bottom
 * button is clicked.
 */
package com.talnodex.userdefined.workdaily;

import com.talnodex.exreport.widget.DialogButtonListener;

class DismissDialogListener2 implements DialogButtonListener {
	final WorkDailyActivityOld activity;

	DismissDialogListener2(WorkDailyActivityOld activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogBottonButtonClick() {

	}
}
