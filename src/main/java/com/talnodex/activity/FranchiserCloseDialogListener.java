/*
 * Implements DialogButtonListener for a FranchiserAnalysisActivity, holding that activity in a
 * field assigned once by its constructor.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class FranchiserCloseDialogListener implements DialogButtonListener {
	final FranchiserAnalysisActivity	activity;

	FranchiserCloseDialogListener (final FranchiserAnalysisActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDialogBottonButtonClick() {
	}
	
}
