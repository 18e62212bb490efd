/*
 * Pre-draw hook that, on the first pass where searchShown is false, schedules the new-customer tip
 * 200 ms later and sets the flag so later passes schedule nothing.
 */
package com.talnodex.fragment;

import android.os.Handler;
import android.view.ViewTreeObserver;

class GuideDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final CustomerFragment customerFragment;

    GuideDrawListener(CustomerFragment fragment) {
        customerFragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        if (!customerFragment.searchShown) {
            new Handler().postDelayed(new GuideDialogRunnable(this), 200L);
            customerFragment.searchShown = true;
        }

        // Returning true lets every draw proceed.
        return true;
    }
}
