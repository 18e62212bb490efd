/*
 * Loads warnings on a background thread and posts them under code 1048596; WaringListHandler then
 * swaps in the list and refreshes the adapter.
 */
package com.talnodex.userdefined.warings;

import android.os.Message;

class LoadListRetryThread extends Thread {

	final WaringListActivity activity;
	
	LoadListRetryThread(WaringListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Message m = new Message();
		m.obj = activity.dataLoader.loadIssueWarings();
		m.what = 1048596;
		activity.handler.sendMessage(m);
	}
}
