/*
 * Drives GPSCollectChartActivity through a weak reference. Message 0 switches fragments and
 * reposts itself every 2000 ms, and message 1048592 starts a load task. Nothing happens once the
 * activity is gone or finishing, which also ends the loop.
 */
package com.talnodex.report;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class RefreshHandler extends Handler {
	private WeakReference<GPSCollectChartActivity> activityRef;

	public RefreshHandler(GPSCollectChartActivity activity) {
		super();
		activityRef = new WeakReference<GPSCollectChartActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		final GPSCollectChartActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 0:
			activity.switchFragment();
			sendEmptyMessageDelayed(0, 2000);
			break;
		case 1048592:
			activity.startLoadTask();
			break;
		default:
			break;
		}
	}

}
