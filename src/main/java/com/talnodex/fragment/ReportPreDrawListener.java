/*
 * Before each draw, posts the report guide tip 200 ms later, once, using isLoading as the
 * already-posted flag; returning true lets every frame draw.
 */
package com.talnodex.fragment;

import android.os.Handler;
import android.view.ViewTreeObserver;

class ReportPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ReportFragment fragment;

    ReportPreDrawListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        if (!this.fragment.isLoading) {
            new Handler().postDelayed(new ReportGuideRunnable(this), 200);
            this.fragment.isLoading = true;
        }
        return true;
    }
}
