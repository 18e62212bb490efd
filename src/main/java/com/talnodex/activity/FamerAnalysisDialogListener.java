/*
 * Implements DialogButtonListener for a FamerAnalysisActivity, which it keeps in a field set once
 * by the constructor.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class FamerAnalysisDialogListener implements DialogButtonListener {
	final FamerAnalysisActivity	activity;

	FamerAnalysisDialogListener (final FamerAnalysisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogBottonButtonClick() {
	}
}
