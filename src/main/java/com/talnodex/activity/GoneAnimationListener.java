package com.talnodex.activity;

import android.view.animation.Animation;

/**
 * isAnimating stays true from start to end, and the layout is hidden only once the animation has
 * ended.
 */
class GoneAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    final AttendanceManageActivity activity;

    GoneAnimationListener(AttendanceManageActivity attendancemanageactivity)
    {
        activity = attendancemanageactivity;
    }

    public void onAnimationStart(Animation animation)
    {
        activity.isAnimating = true;
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationEnd(Animation animation)
    {
        activity.attendLayout.setVisibility(8);
        activity.isAnimating = false;
    }
}
