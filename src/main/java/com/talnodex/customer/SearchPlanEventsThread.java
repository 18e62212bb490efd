/*
 * Background thread that searches customers by keyword through
 * VisitPlanManager.searchCustomerEvents and passes the resulting events, as a bare list, to the
 * manager's listener when set.
 */
package com.talnodex.customer;

import com.talnodex.dao.CalendarEvent;

import java.util.List;

class SearchPlanEventsThread extends Thread {
	final VisitPlanManager planManager;
	final String keyword;

	SearchPlanEventsThread(VisitPlanManager planManager, String search) {
		this.planManager = planManager;
		this.keyword = search;
	}

	@Override
	public void run() {
		List<CalendarEvent> customerEvents = planManager
				.searchCustomerEvents(keyword);
		if (planManager.mHandlerListener != null) {
			planManager.mHandlerListener.onResult(customerEvents);
		}
	}
}
