/*
 * Forwards messages to the visit rank activity, which it holds only weakly, and drops them once
 * that activity is gone or finishing. Message 0 switches the visible fragment and re-posts itself
 * every 2000 ms. Message 0x100010 starts a data load.
 */
package com.talnodex.report;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class VisitRankChartHandler extends Handler {
	private WeakReference<VisitRankChartActivity> activityRef;

	public VisitRankChartHandler(VisitRankChartActivity activity) {
		this.activityRef = new WeakReference<VisitRankChartActivity>(activity);
	}

	@Override
	public void handleMessage(Message message) {
		VisitRankChartActivity activity = this.activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}

		switch (message.what) {
		case 0: {
			activity.switchFragment();
			this.sendEmptyMessageDelayed(0, 2000);
			break;
		}
		case 0x100010: {
			activity.startLoadTask();
			break;
		}

		}
	}
}
