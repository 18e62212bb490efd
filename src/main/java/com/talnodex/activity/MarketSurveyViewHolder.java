/*
 * Caches the four TextViews of one market_survey_item row, so MarketSurveyAdapter can refill a
 * recycled row without looking the views up again.
 */
package com.talnodex.activity;

import android.widget.TextView;

class MarketSurveyViewHolder {
	final MarketSurveyActivity activity;
	TextView address;
	TextView franchiserNumber;
	TextView farmerNumber;
	TextView surveyDate;

	MarketSurveyViewHolder(MarketSurveyActivity activity) {
		this.activity = activity;
	}
}
