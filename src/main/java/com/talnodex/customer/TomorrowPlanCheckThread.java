/*
 * Background check started after a day's plan is saved. It looks up the VisitTomorrowNoPlanData
 * remind entry for the start of today. When that entry's first key is 1, it refreshes the
 * tomorrow-plan remind; any other key does nothing.
 */
package com.talnodex.customer;

import com.talnodex.DataCenter.RemindDataStore;
import com.talnodex.DataCenter.remind.RemindDataFactory;
import com.talnodex.util.DateUtils2;

import java.util.Calendar;

class TomorrowPlanCheckThread extends Thread {
	final VisitPlanManager planManager;

	TomorrowPlanCheckThread(VisitPlanManager planManager) {
		this.planManager = planManager;
	}

	@Override
	public void run() {
		// Start of the current day as computed by DateUtils2, used as the query date.
		long todayStart = DateUtils2.calendarDayStart(Calendar.getInstance())
				.longValue();
		int key = RemindDataStore.queryRemindByTypeAndDate("VisitTomorrowNoPlanData", todayStart).keyAt(0);
		switch (key) {
		case 1:
			// 没有明天拜访计划
			RemindDataFactory.refreshTomorrowPlanRemind();
			break;
		default:
			break;
		}
	}
}
