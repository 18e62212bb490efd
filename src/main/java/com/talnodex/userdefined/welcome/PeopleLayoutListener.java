package com.talnodex.userdefined.welcome;

import android.view.ViewTreeObserver;

/**
 * First layout of page 1: the views now have their sizes, so the start state can be set.
 */
class PeopleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final WelFragment1 fragment;

    PeopleLayoutListener(WelFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.peopleImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.resetViews();
    }
}
