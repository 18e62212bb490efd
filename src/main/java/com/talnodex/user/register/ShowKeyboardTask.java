/*
 * Timer task that asks the input method service to show the soft keyboard for the activity's
 * telNumber field. It runs on the Timer's own thread rather than the main thread.
 */
package com.talnodex.user.register;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
	ShowKeyboardTask(final GetVerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager) activity.telNumber.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(activity.telNumber, 0);
	}

	final GetVerifyCodeActivity activity;
}
