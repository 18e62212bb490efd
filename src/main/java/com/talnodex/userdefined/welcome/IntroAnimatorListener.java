/*
 * Joins two stages of WelFragment2's entrance: when the watched animation starts it drives
 * roadSpring toward zero, and when that animation ends it calls animateForestIn to begin the
 * forest stage.
 */
package com.talnodex.userdefined.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class IntroAnimatorListener extends AnimatorListenerAdapter {

    final WelFragment2 fragment;

    IntroAnimatorListener(WelFragment2 weirdFragment) {
        this.fragment = weirdFragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.roadSpring.setEndValue(0.0);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.animateForestIn();
    }
}
