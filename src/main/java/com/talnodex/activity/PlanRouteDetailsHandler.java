/*
 * Hides the progress indicator. For what 0 it stores the loaded Route, shows its events, sets the
 * title to the route name, and sets a customer-count header.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.dao.Route;

class PlanRouteDetailsHandler extends Handler {
	final PlanRouteDetailsActivity activity;

	PlanRouteDetailsHandler(PlanRouteDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dissmissProgress();
		switch (msg.what) {
		case 0:
			activity.route = (Route) msg.obj;
			activity.detailAdapter.setEvents(activity.route.getEventList());
			activity.detailAdapter.notifyDataSetChanged();
			activity.titleText.setText(activity.route.getName());
			// The header is the number of events followed by a fixed suffix, so 4 events give "4"
			// plus the suffix.
			activity.pageTitle.setText(activity.route.getEventList().size()
					+ "家客户");
			break;
		}
	}
}
