/*
 * Dialog button callback that keeps the FranchiserAnalysisActivity passed to its constructor in
 * its final activity field.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class FranchiserDialogListener implements DialogButtonListener {
	final FranchiserAnalysisActivity	activity;

	FranchiserDialogListener (final FranchiserAnalysisActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDialogBottonButtonClick() {
	}
}
