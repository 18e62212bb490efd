/*
 * Dialog button listener that keeps a BaseActivity reference but does nothing when clicked.
 */
package com.talnodex.userdefined;

import com.talnodex.exreport.widget.DialogButtonListener;

class NoOpDialogListener implements DialogButtonListener {
	final BaseActivity activity;

	NoOpDialogListener(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public void onDialogBottonButtonClick() {
	}
}
