/*
 * Copies each frame value of the progress animation onto the circular bar, so the bar redraws as
 * the value changes.
 */
package com.talnodex.user.login;

import android.animation.ValueAnimator;

import com.talnodex.widget.HoloCircularProgressBar;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final V30CheckActivity activity;
    final HoloCircularProgressBar progressBar;

    ProgressUpdateListener(V30CheckActivity a, HoloCircularProgressBar p) {
        activity = a;
        progressBar = p;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator is built with ObjectAnimator.ofFloat, so its animated value is a Float.
        float p = (Float) animation.getAnimatedValue();
        progressBar.setProgress(p);
    }
}
