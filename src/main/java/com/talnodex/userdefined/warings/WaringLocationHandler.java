/*
 * A Handler for WaringLocationReplyActivity whose handleMessage is empty, so any message it
 * receives has no effect.
 */
package com.talnodex.userdefined.warings;

import android.os.Handler;
import android.os.Message;

class WaringLocationHandler extends Handler {
	
	final WaringLocationReplyActivity activity;
	
	WaringLocationHandler(WaringLocationReplyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {

	}
}
