/*
 * On click, finishes the AlertActivity and then calls its cancelListener, when one is set, through
 * onDialogBottonButtonClick.
 */
package com.talnodex.exreport.widget;

import android.view.View;

class DialogCancelListener2 implements View.OnClickListener {
	final AlertActivity activity;

	DialogCancelListener2(AlertActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.finish();
		if (this.activity.cancelListener != null)
			this.activity.cancelListener.onDialogBottonButtonClick();
	}
}
