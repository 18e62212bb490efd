/*
 * Builds an account-specific screenshot path and saves a map screenshot there. It then reports
 * location success to the activity and refreshes the list adapter.
 */
package com.talnodex.activity;

import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;

class ScreenshotRunnable implements Runnable {
    final IMSecActivity activity;

    ScreenshotRunnable(IMSecActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.address = DensityUtil.buildPath(PreferenceHelper.getCurrentAccount(), "attendance/screenshot");
        this.activity.mapView.takeScreenshot(this.activity.address);
        this.activity.notifyLocationSuccess();
        this.activity.adapter.notifyDataSetChanged();
    }
}
