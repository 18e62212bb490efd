/*
 * Stores the switch state as the work-message block preference and logs a tracking click on every
 * change, whether checked or unchecked.
 */
package com.talnodex.activity;

import android.widget.CompoundButton;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.util.PreferenceHelper;

class IMWorkMsgSetCheckListener implements CompoundButton.OnCheckedChangeListener {

	final IMWorkMsgSetActivity activity;
	
	IMWorkMsgSetCheckListener(IMWorkMsgSetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both branches pass isChecked through unchanged, so checked means blocking is on.
		if (isChecked) {
			PreferenceHelper.setImWorkMsgBlockMsg(true);
		} else {
			PreferenceHelper.setImWorkMsgBlockMsg(false);
		}
		
		UserTrackLogger.logButtonClick("xxmdr");
	}

}
