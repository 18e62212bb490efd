/*
 * Bridges a dialog cancel to the list detail activity: when the dialog reports onCancel, the
 * listener calls the activity's cancelLoad.
 */
package com.talnodex.userdefined.workdaily;

import com.talnodex.exreport.widget.DialogCancelListener;

class WorkDailyDetailFromListCancelListener implements DialogCancelListener
{
	final WorkDailyDetailFromListActivity activity;
	
	WorkDailyDetailFromListCancelListener(WorkDailyDetailFromListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel()
	{
		activity.cancelLoad();
	}
}
