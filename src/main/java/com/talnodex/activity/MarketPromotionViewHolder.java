package com.talnodex.activity;

import android.widget.TextView;

class MarketPromotionViewHolder {
	final MarketPromotionActivity activity;
	TextView address;
	TextView franchiserNumber;
	TextView farmerNumber;
	TextView surveyDate;

	MarketPromotionViewHolder(MarketPromotionActivity activity) {
		this.activity = activity;
	}
}
