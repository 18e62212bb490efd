/*
 * Implements DialogButtonListener for MarketSurveyActivity with an empty bottom-button callback,
 * so pressing that dialog button runs nothing here.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class MarketSurveyDialogListener implements DialogButtonListener {
	final MarketSurveyActivity activity;

	MarketSurveyDialogListener(MarketSurveyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogBottonButtonClick() {
	}
}
