/*
 * Delivers a list loaded by IMWorkMessageLoadThread to the activity's showMessages on whichever
 * thread runs it.
 */
package com.talnodex.activity;

import java.util.List;

class IMWorkMessageLoadRunnable implements Runnable {

	final IMWorkMessageLoadThread parent;
	final List list;
	
	IMWorkMessageLoadRunnable(IMWorkMessageLoadThread parent, List list) {
		this.parent = parent;
		this.list = list;
	}
	
	@Override
	public void run() {
		parent.activity.showMessages(list);
	}

}
