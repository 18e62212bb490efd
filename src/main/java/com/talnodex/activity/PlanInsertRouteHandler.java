/*
 * Hides the progress indicator for every message. For what 0 it stores the message's route list on
 * the activity and redraws the adapter with it.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.dao.Route;

import java.util.List;

class PlanInsertRouteHandler extends Handler {
	final PlanInstertRouteActivity activity;

	PlanInsertRouteHandler(PlanInstertRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dissmissProgress();
		switch (msg.what) {
		case 0:
			activity.routes = (List<Route>) msg.obj;
			activity.adapter.setRoutes(activity.routes);
			activity.adapter.notifyDataSetChanged();
			break;
		}
	}
}
