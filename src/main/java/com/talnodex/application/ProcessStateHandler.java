/*
 * Handles the delayed empty messages queued on activity start, activity stop and screen changes,
 * running one foreground check per message.
 */
package com.talnodex.application;

import android.os.Handler;
import android.os.Message;

class ProcessStateHandler extends Handler {
	final SOSApplication app;

	ProcessStateHandler(SOSApplication application) {
		this.app = application;
	}

	@Override
	public void handleMessage(Message msg) {
		// Skipped until onActivityCreated records mainPid, which starts at 0.
		if (android.os.Process.myPid() == SOSApplication.mainPid) {
			// inForeground ends up equal to the result of isAppInBackground().
			if (app.isAppInBackground()) {
				if (!app.inForeground) {
					app.inForeground = true;
				}
				
			} else {
				if (app.inForeground) {
					app.inForeground = false;
				}
			}
		}
	}
}
