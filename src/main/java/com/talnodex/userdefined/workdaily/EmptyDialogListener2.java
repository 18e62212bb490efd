/*
 * Dialog button callback that holds the work-daily activity yet does nothing when the bottom
 * button is clicked.
 */
package com.talnodex.userdefined.workdaily;

import com.talnodex.exreport.widget.DialogButtonListener;

class EmptyDialogListener2 implements DialogButtonListener {
	final WorkDailyActivityOld activity;

	EmptyDialogListener2(WorkDailyActivityOld activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogBottonButtonClick() {

	}
}
