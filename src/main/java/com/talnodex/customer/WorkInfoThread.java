package com.talnodex.customer;

import android.os.Message;

import com.talnodex.dao.IMWorkInfo;

import java.util.List;

/**
 * Runs the local work-info query by type and keyword off the caller's thread, then calls the
 * listener with message 99 from this worker thread.
 */
class WorkInfoThread extends Thread {
	final WorkCircleManager owner;
	final int type;
	final String keyword;

	WorkInfoThread(final WorkCircleManager owner, final int type,
			final String keyword) {
		this.owner = owner;
		this.type = type;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		List<IMWorkInfo> list = this.owner.queryLocalWorkInfosByLogin(
				String.valueOf(this.type), this.keyword);
		Message message = new Message();
		message.what = 99;
		message.obj = list;
		if (this.owner.mHandlerListener != null)
			this.owner.mHandlerListener.onResult(message);
	}
}
