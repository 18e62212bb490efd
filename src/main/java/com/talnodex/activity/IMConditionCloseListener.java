/*
 * Close button for the condition picker: it returns RESULT_CANCELED with no data to the caller,
 * finishes the screen, then logs the click.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class IMConditionCloseListener implements View.OnClickListener {

	final IMConditionActivity activity;

	IMConditionCloseListener(IMConditionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();

        UserTrackLogger.logButtonClick("fh");
	}
}
