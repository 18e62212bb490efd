package com.talnodex.userdefined.warings;

import android.os.Handler;
import android.os.Message;

/**
 * handleMessage is empty; every message sent here is dropped.
 */
class WaringLocationHandler extends Handler {
	
	final WaringLocationActivity activity;
	
	WaringLocationHandler(WaringLocationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {

	}
}
