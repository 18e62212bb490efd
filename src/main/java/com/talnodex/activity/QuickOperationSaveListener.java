/*
 * Confirm button handler: logs the click, saves the activity's enabled operations through the
 * QuickOperationDao singleton, and closes the settings screen.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.dao.QuickOperationDao;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class QuickOperationSaveListener implements View.OnClickListener {
	final QuickOperationSettingsActivity activity;

	QuickOperationSaveListener(QuickOperationSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserTrackLogger.logButtonClick("qd");
		QuickOperationDao.getInstance().save(activity.enabledItems);
		activity.finish();
	}
}
