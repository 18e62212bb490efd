/*
 * Listener for the animation that hides the attendance panel. It sets the activity's animating
 * flag at the start, then at the end sets attendLayout to GONE and clears the flag.
 */
package com.talnodex.activity;

import android.view.View;
import android.view.animation.Animation;

class GoneAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    final AttendanceManageActivity activity;

    GoneAnimationListener(AttendanceManageActivity activity)
    {
        this.activity = activity;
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
        // The panel is hidden only after the animation ends, so it stays visible while the
        // animation plays.
        activity.attendLayout.setVisibility(View.GONE);
        activity.isAnimating = false;
    }
}
