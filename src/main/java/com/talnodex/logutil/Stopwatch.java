/*
 * Measures elapsed time with System.nanoTime and writes it to the Android error log under a tag.
 * Construction starts timing. Each lap reports the time since the previous lap and the time since
 * start, and start resets both.
 */
package com.talnodex.logutil;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

/**
 * 1. 间隔
 * 2. 耗时
 */
public class Stopwatch {
    private final String tag;
    private long startNanos;
    private long lastNanos;

    public Stopwatch(String tag) {
        // A null or empty tag falls back to "Stopwatch".
        if (TextUtils.isEmpty(tag)) {
            this.tag = Stopwatch.class.getSimpleName();
        } else {
            this.tag = tag;
        }

        start();
    }

    /**
     * 打印上次记录的间隔和开始到现在的总时间
     *
     * @param event
     */
    public void lap(String event) {
        logLap(event, TimeUnit.MILLISECONDS);
    }

    /**
     * 打印上次记录的间隔和开始到现在的总时间
     *
     * @param event
     * @param unit
     */
    public void logLap(String event, TimeUnit unit) {
        event = TextUtils.isEmpty(event) ? "未知" : event;
        long now = System.nanoTime();
        long diff = now - startNanos;
        long intervalDiff = now - lastNanos;

        // TimeUnit.convert truncates, so 1,999,999 ns reports as 1 ms.
        diff = unit.convert(diff, TimeUnit.NANOSECONDS);
        intervalDiff = unit.convert(intervalDiff, TimeUnit.NANOSECONDS);

        logMessage(tag, "{事件:" + event + ", 距上次:" + intervalDiff + ", 距开始:" + diff + "}");
        // Updated only after logging, so the next interval is measured from this lap.
        lastNanos = now;
    }


    /**
     * 重置开始时间
     */
    public void start() {
        startNanos = System.nanoTime();
        lastNanos = startNanos;
        logMessage(tag, "记时开始");
    }

    private void logMessage(String tag, String message) {
        Log.e(tag, message);
    }
}
