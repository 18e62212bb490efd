/*
 * Shows the crash toast on its own thread and stores it on the app so exitOnCrash can cancel it.
 */
package com.talnodex.application;

import android.os.Looper;
import android.widget.Toast;

import com.talnodex.management.R;

class CrashToastThread extends Thread {
	final SOSApplication app;

	CrashToastThread(SOSApplication application) {
		this.app = application;
	}

	@Override
	public void run() {
		// Toast needs a prepared Looper on the thread that creates it, and loop() keeps this
		// thread processing the toast's messages.
		Looper.prepare();
		app.crashToast = Toast.makeText(app, app.getResources().getString(R.string.crash_toast), Toast.LENGTH_SHORT);
		app.crashToast.show();
		Looper.loop();
	}
}
