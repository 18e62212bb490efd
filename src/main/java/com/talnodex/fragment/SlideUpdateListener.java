package com.talnodex.fragment;

import android.animation.ValueAnimator;

class SlideUpdateListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{
    final WeekSlideAnimator slider;

    SlideUpdateListener(WeekSlideAnimator weekslideanimator)
    {
        slider = weekslideanimator;
    }

    /**
     * The animated value is the total distance since the start, not a per-frame delta, which is
     * what moveBy expects.
     */
    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        int totalMoved = ((Integer)valueanimator.getAnimatedValue()).intValue();
        slider.moveBy(totalMoved);
    }
}
