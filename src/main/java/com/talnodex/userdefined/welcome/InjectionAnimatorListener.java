package com.talnodex.userdefined.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Last step of page 2: the fourth road and the money fade in while the money spring runs to 0.
 */
class InjectionAnimatorListener extends AnimatorListenerAdapter {

    final WelFragment2 fragment;

    InjectionAnimatorListener(WelFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.animateMoneyIn();
        fragment.moneySpring.setEndValue(0);
    }
}
