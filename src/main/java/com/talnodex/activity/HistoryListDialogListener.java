/*
 * Dialog button callback for the history list; the click handler has an empty body, so pressing
 * the button runs nothing here.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

/**
 * 对话框
 *
 */
class HistoryListDialogListener implements DialogButtonListener {
    final HistoryListActivity activity;

	HistoryListDialogListener(HistoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogBottonButtonClick() {
	}
}
