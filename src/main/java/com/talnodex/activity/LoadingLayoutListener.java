package com.talnodex.activity;

import android.view.ViewTreeObserver;

/**
 * On the first layout, the arrow range becomes the width of the loading background and the arrow
 * is put at its start (x = -range), then the loading text starts pulsing.
 */
class LoadingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LoadingActivity activity;

    LoadingLayoutListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.initialized || activity.loadingBackground.getWidth() <= 0) {
            return;
        }
        activity.initialized = true;
        activity.arrowRange = activity.loadingBackground.getWidth();
        activity.arrowX = -activity.arrowRange;
        activity.arrow.setX(activity.arrowX);
        activity.startLoadingAnimation();
    }
}
