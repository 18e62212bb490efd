/*
 * Delivers the delayed hide-finished message to a ReportLocationBaseFragment while holding it only
 * through a WeakReference, so a pending message does not keep the fragment reachable; message 0
 * calls onHideFinished.
 */
package com.talnodex.report.module;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 通知ReportLocationBaseFragment隐藏完成的handler
 */
class ReportFragmentHandler extends Handler{
    private WeakReference<ReportLocationBaseFragment> fragmentRef;

    ReportFragmentHandler(ReportLocationBaseFragment fragment) {
        fragmentRef = new WeakReference<ReportLocationBaseFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        ReportLocationBaseFragment fragment = fragmentRef.get();
        // The callback is skipped once the fragment has been garbage-collected or its destroyed
        // flag was set by onDestroy or onDetach.
        if (fragment == null || fragment.destroyed) {
            return;
        }

        switch (msg.what) {
            case 0:
                fragment.onHideFinished();
                break;
        }
    }
}
