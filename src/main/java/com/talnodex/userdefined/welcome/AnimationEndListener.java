/*
 * Forwards the end of any Animator it is attached to into WelFragment3.onAnimationFinished, so the
 * fragment's next step waits until that animation has completed.
 */
package com.talnodex.userdefined.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {

    final WelFragment3 fragment;
    AnimationEndListener(WelFragment3 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.onAnimationFinished();
    }
}
