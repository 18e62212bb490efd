/*
 * Handles a dialog's bottom button. It logs the click under eventId, finishes the AlertActivity,
 * then calls buttonListener if one is set.
 */
package com.talnodex.exreport.widget;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class DialogButtonClickListener implements View.OnClickListener {
	final AlertActivity activity;
	final String eventId;

	DialogButtonClickListener(AlertActivity activity, String eventId) {
		this.activity = activity;
		this.eventId = eventId;
	}
	public void onClick(View v) {

		UserTrackLogger.logButtonClick(this.eventId);

		this.activity.finish();
		if (this.activity.buttonListener != null)
			this.activity.buttonListener.onDialogBottonButtonClick();
	}
}
