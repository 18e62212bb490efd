package com.talnodex.activity;

import com.talnodex.exreport.widget.OnDialogBottomButtonClickListener;

class MarketSurveyDialogListener implements OnDialogBottomButtonClickListener {
	final MarketSurveyActivity activity;

	MarketSurveyDialogListener(MarketSurveyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogBottonButtonClick() {
	}
}
