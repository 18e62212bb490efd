/*
 * Reloads franchiser chart data when the stock radio group changes. Either the three-color chart
 * button or the change-trend button calls requestData, and any other checked ID is ignored.
 */
package com.talnodex.activity;

import android.widget.RadioGroup;

import com.talnodex.management.R;

class FranchiserChartCheckListener implements RadioGroup.OnCheckedChangeListener {
	final FranchiserAnalysisActivity	activity;

	FranchiserChartCheckListener (final FranchiserAnalysisActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(final RadioGroup group, final int checkedId) {
		switch (checkedId) {
			case R.id.radioButtonStock:			// 三色图表
				this.activity.requestData();
				break;
			case R.id.radioButtonChangeTrend:	// 变化趋势
				this.activity.requestData();
				break;
		}
	}
}
