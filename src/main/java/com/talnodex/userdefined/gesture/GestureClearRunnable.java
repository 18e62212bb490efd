package com.talnodex.userdefined.gesture;

/**
 * Clears the pattern pad, posted by clearAfterDelay.
 */
class GestureClearRunnable implements Runnable {
	final GesturePatternView view;

	GestureClearRunnable(GesturePatternView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.clearPattern();
	}
}
