/*
 * Fetch callback for the trajectory loader: after either outcome it reads the stored row for the
 * loader's device and date and posts it as message 7, with arg1 0 on success and 1 on failure; the
 * row may be null.
 */
package com.talnodex.exreport.loader;

import android.os.Message;

import com.talnodex.exreport.dao.TrajectoryInfo;
import com.talnodex.sync.SyncCallback;

class TrajectoryLoadCallback implements SyncCallback {
	private final TrajectoryLoader loader;

	TrajectoryLoadCallback(TrajectoryLoader load) {
		loader = load;
	}

	private void notifyResult(int error) {
		TrajectoryInfo trajectory = loader.trajectoryQuery.queryTrajectory(
				loader.deviceCode, loader.date);

		Message message = loader.handler.obtainMessage();
		message.what = 7;
		message.arg1 = error;
		message.obj = trajectory;
		loader.handler.sendMessage(message);
	}

	@Override
	public void onSuccess() {
		notifyResult(0);
	}

	@Override
	public void onFailure() {
		notifyResult(1);
	}
}
