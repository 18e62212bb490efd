/*
 * Loads one device's trajectory for a date and posts it to a Handler. With a network, it fetches
 * the day from the server by organization code and lets TrajectoryLoadCallback post message 7.
 * Offline, it posts the locally stored row at once as message 6, with no arg1.
 */
package com.talnodex.exreport.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talnodex.exreport.dao.TrajectoryInfo;
import com.talnodex.exreport.query.TrajectoryQuery;
import com.talnodex.util.TimeUtils;

public class TrajectoryLoader {

	/**
	 * Package-visible fields read by TrajectoryLoadCallback; trajectoryQuery is set only on the
	 * network path.
	 */
	TrajectoryQuery trajectoryQuery;

	String date;
	String deviceCode;

	Handler handler;
	private Context context;
	private String orgCode;
	private boolean syncFirst = false; // 是否同步完成后通知

	public TrajectoryLoader(Context context, Handler handler,
			String orgCode, String deviceCode, String date, boolean sync) {
		super();
		this.context = context;
		this.handler = handler;
		this.orgCode = orgCode;
		this.date = date;
		syncFirst = sync;
		this.deviceCode = deviceCode;
	}

	public void start() {
		if (TimeUtils.isNetworkAvailable(context)) {
			trajectoryQuery = new TrajectoryQuery(context);
			trajectoryQuery.fetchTrajectory(orgCode, date,
					new TrajectoryLoadCallback(this));
		} else {
			TrajectoryQuery query = new TrajectoryQuery(context);
			TrajectoryInfo info = query.queryTrajectory(deviceCode, date);
			Message message = handler.obtainMessage();
			message.what = 6;
			message.obj = info;
			handler.sendMessage(message);
		}
	}

	public void stop() {
		if (trajectoryQuery != null) {
			trajectoryQuery.release();
			trajectoryQuery = null;
		}
	}
}
