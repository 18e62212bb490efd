package com.talnodex.activity;

import com.talnodex.exreport.widget.OnDialogBottomButtonClickListener;

class MarketPromotionDialogListener implements OnDialogBottomButtonClickListener {
	final MarketPromotionActivity activity;

	MarketPromotionDialogListener(MarketPromotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogBottonButtonClick() {
	}
}
