package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.convertible.DynamicDetailActivity;
import com.talnodex.dao.WorkHistory;

class MarketPromotionItemClickListener implements AdapterView.OnItemClickListener {
	final MarketPromotionActivity activity;

	MarketPromotionItemClickListener(MarketPromotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WorkHistory workHistory = activity.records.get(position);
		Intent intent = new Intent(activity, DynamicDetailActivity.class);
		intent.putExtra("code", workHistory.getCode());
		intent.putExtra("xml", workHistory.getDetailXml());
		intent.putExtra("moduleId", workHistory.getType());
		activity.startActivity(intent);
	}
}
