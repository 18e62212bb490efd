/*
 * Collapses the six-week calendar to its selected week, or expands it back, by moving its top and
 * bottom margins together. computeTargets fixes the start margins, the target margins and how the
 * distance is split between top and bottom. moveBy then applies a total distance in that split and
 * clamps at the targets. startSlide animates the whole distance through SlideUpdateListener and
 * SlideAnimatorListener, while scrollBy applies a single drag step. After each move, the
 * DragConfig flags record which way the calendar may be dragged next.
 */
package com.talnodex.fragment;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import com.talnodex.widget.visitlistview.DragConfig;

class WeekSlideAnimator
{
    /**
     * Pixels from start to target for each margin; their sum is totalMove.
     */
    private int moveTop;
    private int moveBottom;
    private int marginTop;
    private int marginBottom;
    private int totalMove;
    private float topRatio;
    private float bottomRatio;
    private ValueAnimator animator;
    int endMarginTop;
    int endMarginBottom;
    public boolean moving;
    final VisitFragment fragment;

    WeekSlideAnimator(VisitFragment fragment)
    {
        this.fragment = fragment;
        moving = false;
    }

    /**
     * Positive dt collapses and negative dt expands. Targets are recomputed from the current
     * margins on every call, so dt is a step from where the calendar is now.
     */
    public void scrollBy(int dt)
    {
        if (dt != 0)
        {
            computeTargets(dt > 0);
            moving = false;
            moveBy(dt);
        }
    }

    void moveBy(int dt)
    {
        if (dt != 0)
        {
            // With topRatio 0.4 and bottomRatio 0.6, dt 250 gives dTop 100 and dBottom 150; the
            // casts drop any fraction.
            int dTop = (int)(dt * topRatio);
            int dBottom = (int)(dt * bottomRatio);
            int top = marginTop - dTop;
            // The margins stop at the targets: a collapse never goes below them and an expand
            // never goes above them.
            if (dt > 0 && top < endMarginTop)
            {
                top = endMarginTop;
            } else
            if (dt < 0 && top > endMarginTop)
            {
                top = endMarginTop;
            }
            int bottom = marginBottom - dBottom;
            if (dt > 0 && bottom < endMarginBottom)
            {
                bottom = endMarginBottom;
            } else
            if (dt < 0 && bottom > endMarginBottom)
            {
                bottom = endMarginBottom;
            }
            fragment.setCalendarMargins(top, bottom);
            updateScrollState();
        }
    }

    // Collapsing up keeps only the selected week of the six-week calendar visible
    private void computeTargets(boolean up)
    {
        marginTop = fragment.getCalendarTopMargin();
        marginBottom = fragment.getCalendarBottomMargin();
        if (up)
        {
            // With selectedWeek 2 and dayCellHeight 100, the top target is -200 and the bottom
            // target is -(6-2-1)*100 = -300, hiding two weeks above and three below.
            endMarginTop = -1 * fragment.selectedWeek * fragment.dayCellHeight;
            endMarginBottom = -1 * (6 - fragment.selectedWeek - 1) * fragment.dayCellHeight;
        } else
        {
            endMarginTop = 0;
            endMarginBottom = 0;
        }
        moveTop = marginTop - endMarginTop;
        moveBottom = marginBottom - endMarginBottom;
        totalMove = moveTop + moveBottom;
        // From margins 0 and 0 that case gives topRatio 0.4 and bottomRatio 0.6. A zero totalMove
        // makes both NaN, a case startSlide skips.
        topRatio = (float)moveTop / (float)totalMove;
        bottomRatio = (float)moveBottom / (float)totalMove;
        Log.d("VisitFragment", (new StringBuilder()).append("targetWeekIndex=").append(fragment.selectedWeek).append(", ").append("week_height=").append(fragment.dayCellHeight).append(", ").append("totalMove=").append(totalMove).append(", ").append("marginTopFrom=").append(marginTop).append(", ").append("marginTopEnd=").append(endMarginTop).append(", ").append("marginBottomFrom=").append(marginBottom).append(", ").append("marginBottomEnd=").append(endMarginBottom).append(", ").append("topRatio=").append(topRatio).append(", ").append("bottomRatio=").append(bottomRatio).toString());
    }

    final void updateScrollState()
    {
        // Fully open allows only an upward drag, and fully at the targets only a downward one;
        // anywhere in between leaves the flags as they were.
        if (fragment.getCalendarTopMargin() == 0 && fragment.getCalendarBottomMargin() == 0)
        {
            DragConfig.upEnabled = true;
            DragConfig.downEnabled = false;
        } else
        if (fragment.getCalendarTopMargin() == endMarginTop && fragment.getCalendarBottomMargin() == endMarginBottom)
        {
            DragConfig.downEnabled = true;
            DragConfig.upEnabled = false;
        }
    }

    public void startSlide(boolean up)
    {
        computeTargets(up);
        if (totalMove == 0)
        {
            Log.d("VisitFragment", "\u4E0D\u9700\u8981\u79FB\u52A8");
        } else
        {
            moving = true;
            // Duration scales with cell height: a 500 pixel move with 100 pixel cells lasts
            // 500*200/500 = 200 ms. dayCellHeight must not be zero.
            int duration = (Math.abs(totalMove) * 200) / (5 * fragment.dayCellHeight);
            animator = ValueAnimator.ofInt(new int[] {
                0, totalMove
            });
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new SlideUpdateListener(this));
            animator.addListener(new SlideAnimatorListener(this));
            animator.start();
        }
    }
}
