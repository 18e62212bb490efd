package com.talnodex.userdefined.welcome;

import android.view.ViewTreeObserver;

/**
 * First layout of page 2: sets the start state once the views have their sizes.
 */
class RoadLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final WelFragment2 fragment;

    RoadLayoutListener(WelFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.moneyImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.resetViews();
    }
}
