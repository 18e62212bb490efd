/*
 * Dialog button listener that closes the given BaseActivity when its button is clicked.
 */
package com.talnodex.userdefined;

import com.talnodex.exreport.widget.DialogButtonListener;

class FinishListener implements DialogButtonListener {
	final BaseActivity activity;

	FinishListener(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public void onDialogBottonButtonClick() {
		activity.finish();
	}
}
