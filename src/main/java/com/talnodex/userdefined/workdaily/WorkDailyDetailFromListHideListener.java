/*
 * On click, hides the activity's not-connected view and calls loadMore again, so the click acts as
 * a retry of the load.
 */
package com.talnodex.userdefined.workdaily;

import android.view.View;

class WorkDailyDetailFromListHideListener implements View.OnClickListener
{
	final WorkDailyDetailFromListActivity activity;
	
	WorkDailyDetailFromListHideListener(WorkDailyDetailFromListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.notConnectedView.setVisibility(View.GONE);
		activity.loadMore();
	}
}
