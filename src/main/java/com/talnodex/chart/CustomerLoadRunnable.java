/*
 * Loads every customer row through CustomerDao and posts the list to the activity's data handler
 * under code 564, the same code the filter uses for its results.
 */
package com.talnodex.chart;

import android.os.Message;

import java.util.List;

class CustomerLoadRunnable implements Runnable {
	final LocationCustomerActivity activity;

	CustomerLoadRunnable(LocationCustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CustomerDao dao = new CustomerDao(activity
				.getApplicationContext());
		List<CustomerInfo> customers = dao.queryAllCustomers();

		Message msg = activity.dataHandler.obtainMessage();
		msg.what = 564;
		msg.obj = customers;

		activity.dataHandler.sendMessage(msg);
	}
}
