/*
 * Shake detector for the visit screen: shakes count only while the floating button is enabled, and
 * each one shows quick operation.
 */
package com.talnodex.fragment;

import android.content.Context;

import com.talnodex.util.ShakeDetector;

class VisitLoadTask extends ShakeDetector {
    final VisitFragment fragment;

    VisitLoadTask(VisitFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public boolean isShakeEnabled() {
        return this.fragment.floatingButton.isEnabled();
    }

    @Override
    public void onShake() {
        this.fragment.showQuickOperation();
    }
}
