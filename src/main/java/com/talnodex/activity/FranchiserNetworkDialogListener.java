/*
 * Implements DialogButtonListener for the no-network dialog that FranchiserAnalysisHandler shows,
 * and keeps that handler in a final field.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class FranchiserNetworkDialogListener implements DialogButtonListener {
	final FranchiserAnalysisHandler	handler;

	FranchiserNetworkDialogListener (final FranchiserAnalysisHandler handler) {
		this.handler = handler;
	}
	@Override
	public void onDialogBottonButtonClick() {
	}
}
