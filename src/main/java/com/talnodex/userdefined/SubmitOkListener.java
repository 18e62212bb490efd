/*
 * Dialog button listener that forwards its click to the activity's submitOk() and does nothing
 * else.
 */
package com.talnodex.userdefined;

import com.talnodex.exreport.widget.DialogButtonListener;

class SubmitOkListener implements DialogButtonListener {
	final BaseActivity activity;

	SubmitOkListener(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public void onDialogBottonButtonClick() {
        activity.submitOk();
	}
}
