/*
 * Opens DynamicDetailActivity for the tapped survey row, passing the WorkHistory's code, detail
 * XML and type as the code, xml and moduleId extras. It indexes activity.records directly by list
 * position, so it must see the same list in the same order that MarketSurveyAdapter shows.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.convertible.DynamicDetailActivity;
import com.talnodex.dao.WorkHistory;

class MarketSurveyItemClickListener implements AdapterView.OnItemClickListener {
	final MarketSurveyActivity activity;

	MarketSurveyItemClickListener(MarketSurveyActivity activity) {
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
