/*
 * Starts one LoadTask for a single URL on an executor of its own and keeps the listener for that
 * run. start may succeed only once per instance. The executor is shut down right after the task is
 * submitted, so the task still runs but the executor accepts no further work. cancel is a no-op
 * until start has created the task.
 */
package com.talnodex.util;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SingleTaskRunner {

	static final String TAG = SingleTaskRunner.class.getSimpleName();
	TaskListener listener;
	private boolean started = false;
	/**
	 * Core size 0, at most one thread and a 1 ms keep-alive, so the single worker ends soon after
	 * the queue is empty.
	 */
	private ExecutorService executor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	private LoadTask task;

	public void cancel() {
		if (task != null) {
			// Before start, task is null and nothing happens.
			task.cancel(false);
		}
	}

	/**
	 * 只能启动一次
	 */
	public void start(String url, TaskListener taskListener) {
		if (started) {
			throw new IllegalStateException("不用重复启用");
		}
		// The flag is set before the arguments are checked, so a call rejected for an empty URL or
		// a null listener still uses up the only start.
		started = true;
		if (TextUtils.isEmpty(url))
			throw new IllegalArgumentException();
		if (taskListener == null)
			throw new IllegalArgumentException();
		// Assigned before the task is built with this runner, so the listener is already in place
		// when the task starts.
		listener = taskListener;
		task = new LoadTask(this);
		task.executeOnExecutor(executor, new String[] { url });
		executor.shutdown();

	}

}
