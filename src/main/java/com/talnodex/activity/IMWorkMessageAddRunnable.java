/*
 * Appends one message to the activity's list, counts it, and refreshes the adapter, packaged as a
 * Runnable for posting to a thread.
 */
package com.talnodex.activity;

import com.talnodex.dao.IMWorkMessage;

class IMWorkMessageAddRunnable implements Runnable {

	final IMWorkMessageActivity activity;
	final IMWorkMessage message;
	
	IMWorkMessageAddRunnable(IMWorkMessageActivity activity, IMWorkMessage message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void run() {
		activity.messages.add(message);
		// messageCount is the offset the load threads page from, so it must track the list size.
		activity.messageCount++;
		activity.messageAdapter.notifyDataSetChanged();
	}

}
