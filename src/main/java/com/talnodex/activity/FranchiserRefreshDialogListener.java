/*
 * Button callback for the no-data dialog that FranchiserAnalysisHandler shows, storing that
 * handler in a field set by the constructor.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class FranchiserRefreshDialogListener implements DialogButtonListener {
	final FranchiserAnalysisHandler	handler;

	FranchiserRefreshDialogListener (final FranchiserAnalysisHandler handler) {
		this.handler = handler;
	}
	@Override
	public void onDialogBottonButtonClick() {
	}
}
