/*
 * Turns press and release on a view into voice input: pressing down starts recognition, and
 * lifting up stops it.
 */
package com.talnodex.userdefined.workdaily;

import android.view.MotionEvent;
import android.view.View;

class PressToTalkListener implements View.OnTouchListener {
	final WorkDailyActivityOld activity;

	PressToTalkListener(WorkDailyActivityOld activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.startVoice();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			System.out.println(activity.recognizer != null && activity.recognizer.isListening());
			// The loading indicator appears only if the recognizer was still listening at release.
			if (activity.recognizer != null && activity.recognizer.isListening()) {
				activity.showVoiceLoading();
			}
			activity.stopVoice();
		}

		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
