package com.talnodex.userdefined.test;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.MarketSurveyActivity;

/**
 * On click, opens MarketSurveyActivity from the test activity.
 */
class OpenMarketSurveyListener implements View.OnClickListener {
	final Test activity;

	OpenMarketSurveyListener(Test activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MarketSurveyActivity.class);
		activity.startActivity(intent);
	}

}
