/*
 * Requests fresh data from FranchiserAnalysisActivity whenever the structure radio group's
 * selection moves to one of its seven listed buttons. Every case makes the same requestData call.
 * The kind of chart is decided later, when FranchiserResponseHandler reads the checked button.
 * Unlisted IDs trigger nothing.
 */
package com.talnodex.activity;

import android.widget.RadioGroup;

import com.talnodex.management.R;

class FranchiserCheckListener implements RadioGroup.OnCheckedChangeListener {
	final FranchiserAnalysisActivity	activity;
	
	FranchiserCheckListener (final FranchiserAnalysisActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(final RadioGroup group, final int checkedId) {
		switch (checkedId) {
			case R.id.cooperation_status_btn:			// 合作状态分布
				this.activity.requestData();
				break;
			case R.id.funds_status_btn:
				this.activity.requestData();
				break;
			case R.id.cooperation_way_btn:				// 合作方式分布
				this.activity.requestData();
				break;
			case R.id.cooperation_time_btn:				// 合作年限分布
				this.activity.requestData();
				break;
			case R.id.age_distribute_btn:				// 客户年龄分布
				this.activity.requestData();
				break;
			case R.id.education_background_distribute_btn:	// 客户学历分布
				this.activity.requestData();
				break;
			case R.id.problem_distribution_btn:
				this.activity.requestData();
				break;
		}
	}
}
