/*
 * Posted runnable that stamps the apply fragment's pull-to-refresh header with the current time,
 * formatted yyyy-MM-dd HH:mm:ss, then shows its progress indicator.
 */
package com.talnodex.fragment;

import com.talnodex.util.TimeUtils;

import java.util.Date;

class ApplyRefreshRunnable implements Runnable {
    final ApplyFragment fragment;

    ApplyRefreshRunnable(ApplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.refreshLayout.setRefreshTime(TimeUtils.formatMillisString(new Date().getTime() + "", "yyyy-MM-dd HH:mm:ss"));
        this.fragment.showProgress();
    }
}
