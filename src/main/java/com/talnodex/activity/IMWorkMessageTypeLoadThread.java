/*
 * Works like the unfiltered load thread but calls getListByType with the activity's messageCount,
 * 10 and the stored type on a background thread. The list is then posted through the activity's
 * handler to showMessages.
 */
package com.talnodex.activity;

import com.talnodex.dao.IMWorkMessage;

import java.util.List;

class IMWorkMessageTypeLoadThread extends Thread {

	final IMWorkMessageActivity activity;
	final int type;
	
	IMWorkMessageTypeLoadThread(IMWorkMessageActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}
	
	@Override
	public void run() {
		IMWorkMessage.Dao dao = new IMWorkMessage.Dao();
        final List<IMWorkMessage> list = dao.getListByType(activity.messageCount, 10, type);
        activity.handler.post(new IMWorkMessageTypeLoadRunnable(this, list));
	}

}
