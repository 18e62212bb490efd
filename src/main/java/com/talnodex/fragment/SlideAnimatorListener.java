/*
 * Brackets a WeekSlideAnimator animation. Dragging is disabled through DragConfig while the
 * animation runs. At the end the calendar is set to the target margins, dragging is re-enabled,
 * and the drag-direction flags are updated.
 */
package com.talnodex.fragment;

import android.animation.Animator;
import android.util.Log;

import com.talnodex.widget.visitlistview.DragConfig;

class SlideAnimatorListener
    implements android.animation.Animator.AnimatorListener
{
    final WeekSlideAnimator slider;

    SlideAnimatorListener(WeekSlideAnimator slider)
    {
        this.slider = slider;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    public void onAnimationEnd(Animator animator)
    {
        Log.d("VisitFragment", "onAnimationEnd");
        // Snaps to the targets, because per-frame moves drop fractions of a pixel and can stop
        // slightly short.
        slider.fragment.setCalendarMargins(slider.endMarginTop, slider.endMarginBottom);
        DragConfig.disabled = false;
        slider.updateScrollState();
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
        DragConfig.disabled = true;
        Log.d("VisitFragment", "onAnimationStart");
    }
}
