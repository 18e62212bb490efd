package com.talnodex.widget.visitlistview;

import android.view.View;

import com.talnodex.entity.VisitPlanEntity;

public interface CalendarDayListener {
    /**
     * A day cell was tapped.
     */
    void onCalendarDaySelected(CalendarView view, int currentIndex, VisitPlanEntity vo);

    /**
     * A horizontal swipe: preWeek is true for a swipe to the left (next), preMonth tells whether
     * the calendar may flip.
     */
    void onDragChanged(View who, boolean preWeek, boolean preMonth);
}
