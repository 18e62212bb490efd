/*
 * On animation start, adds a SpringRestListener to WelFragment2's forestSpring before setting its
 * end value to zero, so animateBoyIn runs once that spring settles.
 */
package com.talnodex.userdefined.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SpringStartListener extends AnimatorListenerAdapter {

    final WelFragment2 fragment;

    SpringStartListener(WelFragment2 weirdFragment) {
        this.fragment = weirdFragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.forestSpring.addListener(new SpringRestListener(this));
        fragment.forestSpring.setEndValue(0.0);
    }
}
