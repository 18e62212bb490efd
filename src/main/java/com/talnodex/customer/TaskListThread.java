/*
 * Runs one search term against customers, products and employees, in that order, on this thread.
 * It joins all matches into one list and passes it to the listener as message 2176, calling it
 * from this same thread.
 */
package com.talnodex.customer;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

// 搜索线程
class TaskListThread extends Thread {
	/**
	 * Passed unchanged as the search term to all three searches.
	 */
	private String taskCode = null;
	final WorkSearchLoader loader;

	TaskListThread(WorkSearchLoader loader, String taskCode) {
		this.loader = loader;
		this.taskCode = taskCode;
	}

	@Override
	public void run() {
		Message msg = new Message();
		List<Object> results = new ArrayList<Object>();
		results.addAll(loader.searchCustomers(taskCode));
		results.addAll(loader.searchProducts(taskCode));
		results.addAll(loader.searchEmployees(taskCode));
		msg.obj = results;
		msg.what = 2176;
		if (loader.mHandlerListener != null) {
			loader.mHandlerListener.onResult(msg);
		}
	}
}
