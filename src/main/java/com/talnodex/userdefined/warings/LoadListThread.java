/*
 * Loads warnings on a background thread and posts them under code 1048596, the same code and path
 * that LoadListRetryThread uses.
 */
package com.talnodex.userdefined.warings;

import android.os.Message;

class LoadListThread extends Thread {

	final WaringListActivity activity;
	
	LoadListThread(WaringListActivity activity) {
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
