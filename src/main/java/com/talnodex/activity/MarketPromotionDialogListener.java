package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class MarketPromotionDialogListener implements DialogButtonListener {
	final MarketPromotionActivity activity;

	MarketPromotionDialogListener(MarketPromotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogBottonButtonClick() {
	}
}
