/*
 * Shake detector for the report screen: shakes count only while the floating button is enabled,
 * and each one logs a "yyy" click and opens quick operation.
 */
package com.talnodex.fragment;

import android.content.Context;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.util.ShakeDetector;

class ReportLoadTask extends ShakeDetector {
    final ReportFragment fragment;

    ReportLoadTask(ReportFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public boolean isShakeEnabled() {
        return this.fragment.floatingButton.isEnabled();
    }

    @Override
    public void onShake() {
        UserTrackLogger.logButtonClick("yyy");
        this.fragment.openQuickOperation();
    }
}
