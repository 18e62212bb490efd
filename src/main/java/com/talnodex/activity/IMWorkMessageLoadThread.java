/*
 * Calls the DAO's getList with the activity's messageCount and 10 on a background thread, then
 * posts the returned list through the activity's handler to showMessages.
 */
package com.talnodex.activity;

import com.talnodex.dao.IMWorkMessage;

import java.util.List;

class IMWorkMessageLoadThread extends Thread {

	final IMWorkMessageActivity activity;
	
	IMWorkMessageLoadThread(IMWorkMessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		IMWorkMessage.Dao dao = new IMWorkMessage.Dao();
        final List<IMWorkMessage> list = dao.getList(activity.messageCount, 10);
        activity.handler.post(new IMWorkMessageLoadRunnable(this, list));
	}

}
