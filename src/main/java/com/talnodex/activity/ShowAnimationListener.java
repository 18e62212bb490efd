/*
 * Listener for the animation that shows the attendance panel. At the start it sets the animating
 * flag and makes attendLayout visible, so the panel can be seen while it animates. At the end it
 * hides poiLayout and clears the flag.
 */
package com.talnodex.activity;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    final AttendanceManageActivity activity;

    ShowAnimationListener(AttendanceManageActivity activity)
    {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation)
    {
        activity.isAnimating = true;
        activity.attendLayout.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationEnd(Animation animation)
    {
        activity.poiLayout.setVisibility(View.GONE);
        activity.isAnimating = false;
    }
}
