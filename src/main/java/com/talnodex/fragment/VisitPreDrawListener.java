/*
 * Before each draw, posts the visit guide tip 200 ms later, once, using refreshPending as the
 * already-posted flag; returning true lets every frame draw.
 */
package com.talnodex.fragment;

import android.os.Handler;
import android.view.ViewTreeObserver;

class VisitPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final VisitFragment fragment;

    VisitPreDrawListener(VisitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        if (!this.fragment.refreshPending) {
            new Handler().postDelayed(new VisitGuideRunnable(this), 200);
            this.fragment.refreshPending = true;
        }
        return true;
    }
}
