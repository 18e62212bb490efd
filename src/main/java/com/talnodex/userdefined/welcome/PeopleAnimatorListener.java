package com.talnodex.userdefined.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the people are shown, both springs run to 0: the goods scale up and drop into place.
 */
class PeopleAnimatorListener extends AnimatorListenerAdapter {

    final WelFragment1 fragment;

    PeopleAnimatorListener(WelFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.scaleSpring.setEndValue(0);
        fragment.slideSpring.setEndValue(0);
    }
}
