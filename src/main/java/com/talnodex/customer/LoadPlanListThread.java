/*
 * Background thread that builds customer events through VisitPlanManager.getCustomerEvents and
 * passes the bare list, not a Message, to the manager's listener when one is set.
 */
package com.talnodex.customer;

import com.talnodex.dao.CalendarEvent;

import java.util.List;

class LoadPlanListThread extends Thread {
	final VisitPlanManager planManager;

	LoadPlanListThread(VisitPlanManager planManager) {
		this.planManager = planManager;
	}

	@Override
	public void run() {
		List<CalendarEvent> customerEvents = planManager.getCustomerEvents();
		if (planManager.mHandlerListener != null) {
			planManager.mHandlerListener.onResult(customerEvents);
		}
	}
}
