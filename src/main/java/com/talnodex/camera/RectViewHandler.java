/*
 * Drives a frame blink on the view: each message redraws it, message 50 runs the white phase and
 * 51 the green phase, and mode counts ticks.
 */
package com.talnodex.camera;

import android.os.Handler;
import android.os.Message;

class RectViewHandler extends Handler {
	final RectView rectView;

	RectViewHandler(RectView rectView) {
		this.rectView = rectView;
	}

	@Override
	public void handleMessage(Message msg) {
		rectView.invalidate();
		switch (msg.what) {
			case 50: // 白框闪烁
				// Starting from mode 0, two ticks 300 ms apart end the white phase, hide white,
				// show green and reset mode.
				rectView.mode++;
				if (rectView.mode < 2) {
					rectView.handler.sendEmptyMessageDelayed(50, 300);
				} else {
					rectView.showWhiteRect = false;
					rectView.showGreenRect = true;
					rectView.handler.sendEmptyMessageDelayed(51, 300);
					rectView.mode = 0;
				}
				break;
			case 51: // 绿框闪烁
				rectView.mode++;
				if (rectView.mode < 2) {
					rectView.handler.sendEmptyMessageDelayed(51, 300);
				} else {
					rectView.showWhiteRect = false;
					rectView.showGreenRect = false;
					rectView.mode = 0;
				}
				break;
			default:
				break;
		}
	}
}
