/*
 * Closes WorkDailyDetailFromImActivity when its button is clicked, after logging the click under
 * the code fh.
 */
package com.talnodex.userdefined.workdaily;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class WorkDailyDetailFromImCloseListener implements View.OnClickListener
{
	final WorkDailyDetailFromImActivity activity;
	
	WorkDailyDetailFromImCloseListener(WorkDailyDetailFromImActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		UserTrackLogger.logButtonClick("fh");
		activity.finish();
	}	
}
