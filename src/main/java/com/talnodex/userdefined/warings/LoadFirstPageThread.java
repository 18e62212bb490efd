/*
 * Loads warnings on a background thread through activity.dataLoader and posts the list to
 * activity.handler under code 8195.
 */
package com.talnodex.userdefined.warings;

import android.os.Message;

class LoadFirstPageThread extends Thread {

	final WaringListActivity activity;
	
	LoadFirstPageThread(WaringListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Message m = new Message();
		m.obj = activity.dataLoader.loadIssueWarings();
		m.what = 8195;
		activity.handler.sendMessage(m);
	}
}
