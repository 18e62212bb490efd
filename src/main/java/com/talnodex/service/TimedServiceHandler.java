/*
 * Runs each queued start intent through the TimedService on the given looper's thread. A
 * non-daemon service then calls stopSelf with the start id in arg1, which stops it only if no
 * newer start has arrived.
 */
package com.talnodex.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TimedServiceHandler extends Handler {
	private TimedService service;

	public TimedServiceHandler(Looper loop, TimedService service) {
		super(loop);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent = (Intent) msg.obj;
		service.execute(intent);
		if (!service.isDaemonService()) {
			service.stopSelf(msg.arg1);
		}
	}
}
