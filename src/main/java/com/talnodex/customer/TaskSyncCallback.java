/*
 * Reacts to the end of a task sync. On success it calls refreshTasks when refreshOnSuccess is true
 * and loadSendTasksAsync otherwise; on failure it reports message 4 to the listener.
 */
package com.talnodex.customer;

import android.os.Message;

class TaskSyncCallback implements com.talnodex.sync.SyncCallback {
	/**
	 * Fixed at construction; it picks which of the two loads runs after a successful sync.
	 */
	boolean refreshOnSuccess;
	final WorkTaskManagerHandler manager;

	TaskSyncCallback(WorkTaskManagerHandler manager, boolean refreshOnSuccess) {
		this.manager = manager;
		this.refreshOnSuccess = refreshOnSuccess;
	}

	@Override
	public void onSuccess() {
		if (refreshOnSuccess) {
			manager.refreshTasks();
		} else {
			manager.loadSendTasksAsync();
		}
	}

	@Override
	public void onFailure() {
		Message msg = new Message();
		msg.what = 4;
		if (manager.mHandlerListener != null) {
			manager.mHandlerListener.onResult(msg);
		}
	}
}
