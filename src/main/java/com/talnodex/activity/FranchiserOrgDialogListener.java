/*
 * Button callback for the no-organization-structure dialog shown by FranchiserAnalysisHandler,
 * which it keeps in a field.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class FranchiserOrgDialogListener implements DialogButtonListener {
	final FranchiserAnalysisHandler	handler;

	FranchiserOrgDialogListener (final FranchiserAnalysisHandler handler) {
		this.handler = handler;
	}
	@Override
	public void onDialogBottonButtonClick() {
	}
}
