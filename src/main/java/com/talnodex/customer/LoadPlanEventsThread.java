/*
 * Background thread that builds customer events through VisitPlanManager.getPlanEvents and passes
 * them, wrapped in a Message whose what is 2097171, to the manager's listener when one is set.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.dao.CalendarEvent;

import java.util.List;

class LoadPlanEventsThread extends Thread {
	final VisitPlanManager planManager;

	LoadPlanEventsThread(VisitPlanManager planManager) {
		this.planManager = planManager;
	}

	@Override
	public void run() {
		List<CalendarEvent> customerEvents = planManager.getPlanEvents();

		Message msg = new Message();
		msg.obj = customerEvents;
		msg.what = 2097171;
		if (planManager.mHandlerListener != null) {
			planManager.mHandlerListener.onResult(msg);
		}
	}
}
