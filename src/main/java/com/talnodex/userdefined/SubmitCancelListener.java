/*
 * Dialog button listener that forwards its click to the activity's submitCancel() and does nothing
 * else.
 */
package com.talnodex.userdefined;

import com.talnodex.exreport.widget.DialogButtonListener;

class SubmitCancelListener implements DialogButtonListener {
	final BaseActivity activity;

	SubmitCancelListener(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public void onDialogBottonButtonClick() {
        activity.submitCancel();
	}
}
