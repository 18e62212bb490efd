/*
 * On click, logs the press under the code fh and closes the list detail activity through
 * finishWithResult rather than a plain finish.
 */
package com.talnodex.userdefined.workdaily;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class WorkDailyDetailFromListBackListener implements View.OnClickListener
{
	final WorkDailyDetailFromListActivity activity;
	
	WorkDailyDetailFromListBackListener(WorkDailyDetailFromListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		UserTrackLogger.logButtonClick("fh");
		activity.finishWithResult();
	}
}
