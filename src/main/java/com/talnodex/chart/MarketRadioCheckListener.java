/*
 * Reloads the market chart when either chart-mode radio button is checked, showing a progress
 * prompt first. Both buttons run the same two calls, and any other id is ignored.
 */
package com.talnodex.chart;

import android.widget.RadioGroup;

import com.talnodex.management.R;

class MarketRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
	final MarketActivity activity;

	MarketRadioCheckListener(MarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radiobutton_stock:
			activity.createProgress("请稍候…", "正在刷新数据…");
			activity.loadChartData();
			break;
		case R.id.radiobutton_change:
			activity.createProgress("请稍候…", "正在刷新数据…");
			activity.loadChartData();
			break;
		}
	}
}
