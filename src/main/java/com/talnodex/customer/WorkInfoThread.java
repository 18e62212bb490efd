package com.talnodex.customer;

import android.os.Message;

import com.talnodex.dao.IMWorkInfo;

import java.util.List;

/**
 * Runs the local work-info query by row limit and login id off the caller's thread, then calls the
 * listener with message 99 from this worker thread.
 */
class WorkInfoThread extends Thread {
	final WorkCircleManager owner;
	final int limit;
	final String loginId;

	WorkInfoThread(final WorkCircleManager owner, final int limit,
			final String loginId) {
		this.owner = owner;
		this.limit = limit;
		this.loginId = loginId;
	}

	@Override
	public void run() {
		List<IMWorkInfo> list = this.owner.queryLocalWorkInfosByLogin(
				String.valueOf(this.limit), this.loginId);
		Message message = new Message();
		message.what = 99;
		message.obj = list;
		if (this.owner.mHandlerListener != null)
			this.owner.mHandlerListener.onResult(message);
	}
}
