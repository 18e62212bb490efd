/*
 * Reports the end of a workplan table sync to the UI. On either outcome it rereads the stored
 * date's details from the local database on the calling thread and posts them, and only the what
 * code tells success (1048593) from failure (1048595).
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.dao.WorkPlanDetail;
import com.talnodex.sync.SyncCallback;

import java.util.ArrayList;
import java.util.List;

class SyncResultListener implements SyncCallback {

	final String date;
	final WorkPlanManager manager;

	SyncResultListener(WorkPlanManager manager, String date) {
		this.manager = manager;
		this.date = date;
	}

	@Override
	public void onSuccess() {
		Message message = manager.handler.obtainMessage();
		message.what = 1048593;
		List<WorkPlanDetail> details = new ArrayList<WorkPlanDetail>();
		details = manager.getDetailsByDate(date);
		message.obj = details;
		manager.handler.sendMessage(message);
	}

	@Override
	public void onFailure() {
		Message message = manager.handler.obtainMessage();
		message.what = 1048595;
		List<WorkPlanDetail> details = new ArrayList<WorkPlanDetail>();
		details = manager.getDetailsByDate(date);
		message.obj = details;
		manager.handler.sendMessage(message);
	}
}
