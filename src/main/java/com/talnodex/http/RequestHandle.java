package com.talnodex.http;

import com.squareup.okhttp.Call;

import java.util.concurrent.Future;

/**
 * 一次异步请求的句柄，可查询是否结束或取消
 */
public class RequestHandle {
    volatile Call call;
    volatile Future<?> future;
    volatile boolean finished;
    volatile boolean cancelled;
    final Object tag;

    RequestHandle(Object tag) {
        this.tag = tag;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        if (finished || cancelled) {
            return false;
        }
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        Future<?> f = future;
        if (f != null) {
            f.cancel(mayInterruptIfRunning);
        }
        return true;
    }

    public boolean isFinished() {
        return finished || cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
