package com.talnodex.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

/**
 * HTTP 回调基类：回调默认在主线程执行；同步模式或线程池模式下在发送请求的线程上执行。
 */
public abstract class ResponseHandler {
    private static Handler mainHandler;
    private boolean useSynchronousMode;
    private boolean usePoolThread;

    public ResponseHandler() {
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    public void onProgress(int bytesWritten, int totalSize) {
    }

    public void setUseSynchronousMode(boolean sync) {
        this.useSynchronousMode = sync;
    }

    public boolean getUseSynchronousMode() {
        return useSynchronousMode;
    }

    public void setUsePoolThread(boolean pool) {
        this.usePoolThread = pool;
    }

    public boolean getUsePoolThread() {
        return usePoolThread;
    }

    void sendSuccess(final int statusCode, final Header[] headers, final byte[] body) {
        deliver(new Runnable() {
            public void run() {
                onSuccess(statusCode, headers, body);
            }
        });
    }

    void sendFailure(final int statusCode, final Header[] headers, final byte[] body, final Throwable error) {
        deliver(new Runnable() {
            public void run() {
                onFailure(statusCode, headers, body, error);
            }
        });
    }

    void sendProgress(final int written, final int total) {
        deliver(new Runnable() {
            public void run() {
                onProgress(written, total);
            }
        });
    }

    private void deliver(Runnable r) {
        if (useSynchronousMode || usePoolThread) {
            r.run();
            return;
        }
        synchronized (ResponseHandler.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }
}
