/*
 * Shake detector bound to the customer fragment: a shake opens the quick-operation screen, but
 * only while the fragment's floating action button is enabled.
 */
package com.talnodex.fragment;

import android.content.Context;

import com.talnodex.util.ShakeDetector;

class CustomerRefreshLoader extends ShakeDetector {
    final CustomerFragment customerFragment;

    CustomerRefreshLoader(CustomerFragment fragment, Context context) {
        super(context);
        customerFragment = fragment;
    }

    @Override
    public boolean isShakeEnabled() {
        // Disabling that button also turns off the shake shortcut.
        return customerFragment.fab.isEnabled();
    }

    @Override
    public void onShake() {
        customerFragment.openQuickOperation();
    }
}
