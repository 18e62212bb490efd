/*
 * Builds the month grid on a background thread for the year and month in the manager's calendar2,
 * then posts the list to the manager's handler without setting what.
 */
package com.talnodex.customer;

import android.os.Message;

import java.util.Calendar;

class MonthPlanLoadThread extends Thread {

	final WorkPlanManager manager;

	MonthPlanLoadThread(WorkPlanManager manager) {
		this.manager = manager;
	}

	public void run() {
		Message message = new Message();
		message.obj = manager.buildMonthPlans(manager.calendar2.get(Calendar.YEAR),
				(manager.calendar2.get(Calendar.MONTH)));

		manager.handler.sendMessage(message);
	}
}
