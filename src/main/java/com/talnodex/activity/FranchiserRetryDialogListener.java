/*
 * Button callback for the poor-signal dialog that FranchiserAnalysisHandler shows after a failed
 * request, holding that handler in a field.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class FranchiserRetryDialogListener implements DialogButtonListener {
	final FranchiserAnalysisHandler	handler;

	FranchiserRetryDialogListener (final FranchiserAnalysisHandler handler) {
		this.handler = handler;
	}
	@Override
	public void onDialogBottonButtonClick() {
	}
}
