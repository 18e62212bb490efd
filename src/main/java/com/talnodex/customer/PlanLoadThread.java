/*
 * Reads one day's plan details from the database on a background thread and posts them to the
 * manager's handler under what 10004.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.dao.WorkPlanDetail;

import java.util.ArrayList;
import java.util.List;

class PlanLoadThread extends Thread {

	final String date;
	final WorkPlanManager manager;

	PlanLoadThread(WorkPlanManager manager, String date) {
		this.manager = manager;
		this.date = date;
	}

	public void run() {
		Message message = new Message();
		message.what = 10004;
		List<WorkPlanDetail> details = new ArrayList<WorkPlanDetail>();
		details = manager.getDetailsByDate(date);
		message.obj = details;
		manager.handler.sendMessage(message);
	}
}
