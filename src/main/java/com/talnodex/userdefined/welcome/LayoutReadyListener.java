/*
 * Waits for a global layout pass of WelFragment3's rootView, unregisters itself first so it fires
 * only once, then calls onLayoutReady when views have been measured.
 */
package com.talnodex.userdefined.welcome;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener{

    final WelFragment3 fragment;
    LayoutReadyListener(WelFragment3 fragment){
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.onLayoutReady();
    }
}
