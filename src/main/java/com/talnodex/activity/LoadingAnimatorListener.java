package com.talnodex.activity;

import android.animation.Animator;

/**
 * When the arrow animation to the full range (p = 1) ends, the loading is done and the next
 * screen opens.
 */
class LoadingAnimatorListener implements Animator.AnimatorListener {
    final LoadingActivity activity;
    final float progress;

    LoadingAnimatorListener(LoadingActivity activity, float progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (progress >= 1.0f && !activity.loadFailed) {
            activity.launchNextScreen();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
