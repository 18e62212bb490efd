/*
 * Tracks screen on/off broadcasts registered in SOSApplication.onCreate: it sets the app's
 * screenOn flag, stamps screenOffTime when the screen goes off, and for any received action queues
 * a foreground check 500 ms later.
 */
package com.talnodex.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenStateReceiver extends BroadcastReceiver {
	final SOSApplication app;

	ScreenStateReceiver(SOSApplication application) {
		this.app = application;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("intent.getAction() = " + intent.getAction());
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			app.screenOn = true;
		} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			app.screenOn = false;
			app.screenOffTime = System.currentTimeMillis();
		}
		// 延迟执行任务
		app.handler.sendEmptyMessageDelayed(0, 500L);
	}
}
