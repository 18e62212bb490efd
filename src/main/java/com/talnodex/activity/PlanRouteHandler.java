/*
 * Receives the route list on the main thread. It hides the progress indicator, switches the
 * no-data image on or off, and hands the list to the adapter.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.dao.Route;

import java.util.List;

class PlanRouteHandler extends Handler {
	final PlanRouteActivity activity;

	PlanRouteHandler(PlanRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dissmissProgress();
		switch (msg.what) {
		case 0:
			activity.routes = (List<Route>) msg.obj;
			// A null or empty list shows the image, and any routes hide it. The image may be null,
			// so each branch checks it first. The adapter receives the list even when it is null.
			if (activity.routes == null || activity.routes.size() == 0) {
				if (activity.noDataImage != null) {
					activity.noDataImage.setVisibility(View.VISIBLE);
				}
			} else {
				if (activity.noDataImage != null) {
					activity.noDataImage.setVisibility(View.INVISIBLE);
				}
			}
			activity.routeAdapter.setRoutes(activity.routes);
			activity.routeAdapter.notifyDataSetChanged();
			break;
		}
	}
}
