/*
 * Feeds each animation frame to WeekSlideAnimator.moveBy.
 */
package com.talnodex.fragment;

import android.animation.ValueAnimator;

class SlideUpdateListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{
    final WeekSlideAnimator slider;

    SlideUpdateListener(WeekSlideAnimator slider)
    {
        this.slider = slider;
    }

    public void onAnimationUpdate(ValueAnimator animation)
    {
        // The animated value runs from 0 to totalMove and is the distance since the slide began,
        // not a per-frame step; moveBy subtracts it from the start margins.
        int totalMoved = ((Integer)animation.getAnimatedValue()).intValue();
        slider.moveBy(totalMoved);
    }
}
