package com.talnodex.userdefined.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After the computer, the third road and the injection appear.
 */
class ComputerAnimatorListener extends AnimatorListenerAdapter {

    final WelFragment2 fragment;

    ComputerAnimatorListener(WelFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.animateInjectionIn();
    }
}
