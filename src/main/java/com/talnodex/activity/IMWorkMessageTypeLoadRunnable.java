/*
 * Delivers a list loaded by IMWorkMessageTypeLoadThread to the activity's showMessages on
 * whichever thread runs it.
 */
package com.talnodex.activity;

import java.util.List;

class IMWorkMessageTypeLoadRunnable implements Runnable {

	final IMWorkMessageTypeLoadThread parent;
	final List list;
	
	IMWorkMessageTypeLoadRunnable(IMWorkMessageTypeLoadThread parent, List list) {
		this.parent = parent;
		this.list = list;
	}
	
	@Override
	public void run() {
		parent.activity.showMessages(list);
	}

}
