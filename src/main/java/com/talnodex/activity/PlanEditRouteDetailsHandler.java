package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.dao.CalendarEvent;
import com.talnodex.dao.Route;

import java.util.List;

/**
 * Fills the route editor from a loaded result; only message 0 with a non-null payload is handled.
 */
class PlanEditRouteDetailsHandler extends Handler {
	final PlanEditRouteDetailsActivity activity;

	PlanEditRouteDetailsHandler(PlanEditRouteDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (msg.obj != null) {
				if (msg.obj instanceof List) {
					// A list payload holds the customer events of the given codes; each customer is
					// wrapped as an unchecked event and appended to the existing events.
					List<?> list = ((List<?>) msg.obj);
					for (int i = 0; i < list.size(); i++) {
						CalendarEvent event = new CalendarEvent();
						event.setCustomer(((CalendarEvent) list.get(i)).getCustomer());
						event.setState(false);
						activity.events.add(event);
					}
				} else if (activity.sourceMode == 2) {

					Route route = (Route) msg.obj;

					activity.nameEdit
							.setText(route == null ? "" : route.getName());
					// Moves the cursor to the end of the shown name.
					activity.nameEdit.setSelection(activity.nameEdit.getText()
							.length());
					// Mode 2 replaces the event list instead of appending to it.
					activity.events = route.getEventList();
				}
				activity.adapter.setEvents(activity.events);
				activity.adapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
