/*
 * Cancels the HTTP calls tagged with the given task on the shared client, running at background
 * thread priority.
 */
package com.talnodex.util.netcache;

import android.os.Process;

class CancelTaskRunnable implements Runnable {
        final RetryTask task;
        CancelTaskRunnable(RetryTask task) { this.task = task; }
        @Override public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            HttpHelper.cancelRequests(task);
        }
    }
