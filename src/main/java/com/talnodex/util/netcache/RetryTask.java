package com.talnodex.util.netcache;

import android.os.AsyncTask;

/**
 * AsyncTask that runs on the thread pool executor, so tasks run in parallel.
 * @param <Result>
 */
public abstract class RetryTask<Result> extends AsyncTask<Void,Void,Result>{

    /**
     * Runs on THREAD_POOL_EXECUTOR instead of the default serial executor, so several tasks can
     * run at once.
     */
    public void executeInParallel()
    {
        super.executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[] {});

    }

    /**
     * Cancels the HTTP requests tagged with this task on a separate thread.
     *
     * @param res
     */
    @Override
    protected void onCancelled(Result res) {
        // onCancelled runs on the main thread, so the cancel is handed to a new thread; this task
        // is the request tag.
        Thread t = new Thread(new CancelTaskRunnable(this));
        t.start();

        super.onCancelled(res);
    }

}
