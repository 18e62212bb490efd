package com.talnodex.customer;

import com.talnodex.dao.CalendarEvent;

import java.util.List;

class LoadCustomerEventsThread extends Thread {
	final VisitPlanManager planManager;
	final List<String> codes;

	LoadCustomerEventsThread(VisitPlanManager planManager, List<String> codes) {
		this.planManager = planManager;
		this.codes = codes;
	}

	@Override
	public void run() {
		// Like the plan-list load, the raw list (null for no codes) goes to the listener without a
		// Message.
		List<CalendarEvent> customerEvents = planManager.getCustomerEventsByCodes(codes);
		if (planManager.mHandlerListener != null) {
			planManager.mHandlerListener.onResult(customerEvents);
		}
	}
}
