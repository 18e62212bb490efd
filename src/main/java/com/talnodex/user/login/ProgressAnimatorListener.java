/*
 * Listens to the progress animation built by V30CheckActivity.animateProgress. When it ends, it
 * sets the bar to the target the animation was built with, so the final value is exact.
 */
package com.talnodex.user.login;

import android.animation.Animator;

import com.talnodex.widget.HoloCircularProgressBar;

class ProgressAnimatorListener implements Animator.AnimatorListener {
    final V30CheckActivity activity;
    final HoloCircularProgressBar progressBar;
    final float targetProgress;

    ProgressAnimatorListener(V30CheckActivity a, HoloCircularProgressBar p, float target) {
        activity = a;
        progressBar = p;
        targetProgress = target;
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
        // DO NOTHING
    }

    @Override
    public void onAnimationEnd(Animator arg0) {

        // Sets the target value directly so the bar shows it exactly, whatever value the last
        // animation frame left.
        progressBar.setProgress(targetProgress);

        if ((int) (targetProgress * 100) >= 100) {
        }

    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
        // DO NOTHING
    }

    @Override
    public void onAnimationStart(Animator arg0) {
        // DO NOTHING
    }
}
