/*
 * Marks all stored work-circle new messages as read through IMWorkNewMsgDao, running as a separate
 * thread so the DAO call does not block the caller.
 */
package com.talnodex.activity;

import com.talnodex.dao.IMWorkNewMsg.IMWorkNewMsgDao;

class IMWorkFragmentReadThread extends Thread {

	final IMWorkFragment fragment;
	
	IMWorkFragmentReadThread(IMWorkFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		new IMWorkNewMsgDao(fragment.getActivity()).setAllMsgReaded();
	}

}
