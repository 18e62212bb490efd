package com.talnodex.util;

import com.talnodex.util.netcache.HttpHelper;

public abstract class CancellableTask implements Runnable {
	public boolean cancelled;

	/**
	 * Returns whether it's cancelled
	 *
	 * @return a boolean - true if cancelled
	 */
	public boolean isCancelled() {
		return this.cancelled;
	}

	/**
	 * Sets the cancelled state and passes this task to HttpHelper.
	 *
	 * @param cancelled
	 *            the new cancelled state
	 */
	public void cancel(boolean cancelled) {
		// The flag is stored first. HttpHelper.cancelRequests runs on every call, even for
		// cancel(false).
		this.cancelled = cancelled;
		HttpHelper.cancelRequests(this);
	}
}
