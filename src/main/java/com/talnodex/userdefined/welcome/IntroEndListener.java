/*
 * Moves WelFragment2's entrance forward: once the watched animation finishes, it calls
 * animateComputerIn, so that stage always follows the earlier one.
 */
package com.talnodex.userdefined.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class IntroEndListener extends AnimatorListenerAdapter {

    final WelFragment2 fragment;

    IntroEndListener(WelFragment2 weirdFragment) {
        this.fragment = weirdFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.animateComputerIn();
    }
}
