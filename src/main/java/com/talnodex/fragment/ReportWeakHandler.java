/*
 * Main-thread dispatcher for the report fragment that holds it weakly, so pending messages do not
 * keep the fragment alive, and drops every message once the fragment is gone or its view
 * destroyed. Codes 0, 2 and 5 update the screen, 1 and 3 start report tasks with 2 and 5, and 4
 * shows the login-failed state.
 */
package com.talnodex.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ReportWeakHandler extends Handler {
    private WeakReference<ReportFragment> fragment;

    public ReportWeakHandler(ReportFragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        ReportFragment fragment = this.fragment.get();
        if (fragment != null && !fragment.viewDestroyed) {
            switch (msg.what) {
                // Initial load: attach the adapter, show content, end refreshing and start the
                // login retry, clearing subscribeResultOk if it was set.
                case 0:
                    fragment.setupAdapter();
                    fragment.showContentState();
                    fragment.stopRefresh();
                    fragment.startLoginRetry();
                    if (fragment.subscribeResultOk) {
                        fragment.subscribeResultOk = false;
                        return;
                    }
                    return;
                case 1:
                    fragment.startReportTask(2);
                    return;
                case 2:
                    fragment.refreshCards();
                    fragment.stopRefresh();
                    return;
                case 3:
                    fragment.startReportTask(5);
                    return;
                // 4 and 5 also close the pull-to-refresh layout, while 2 only stops the refresh.
                case 4:
                    fragment.showLoginFailedState();
                    fragment.refreshLayout.refreshComplete();
                    return;
                case 5:
                    fragment.refreshCards();
                    fragment.refreshLayout.refreshComplete();
                    fragment.stopRefresh();
                    fragment.showContentState();
                    return;
                default:
                    return;
            }
        }
    }
}
