/*
 * Moves the KCalendar back one month and rewrites the title as year, 年, one-based month, 月;
 * currentMonth 0 shows 1.
 */
package com.talnodex.exreport.widget;

import android.view.View;

// 上一月
class PrevButtonListener implements View.OnClickListener
{
    final KCalendar calendar;

    PrevButtonListener(KCalendar calendar)
    {
        this.calendar = calendar;
    }

    public void onClick(View v)
    {
        calendar.prevMonth();
        calendar.titleView.setText(this.calendar.currentYear + "年" + (this.calendar.currentMonth + 1) + "月");
    }
}
