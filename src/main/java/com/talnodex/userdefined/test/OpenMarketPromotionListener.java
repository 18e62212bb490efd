package com.talnodex.userdefined.test;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.MarketPromotionActivity;

/**
 * On click, opens MarketPromotionActivity from the test activity.
 */
class OpenMarketPromotionListener implements View.OnClickListener {
	final Test activity;

	OpenMarketPromotionListener(Test activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MarketPromotionActivity.class);
		activity.startActivity(intent);
	}

}
