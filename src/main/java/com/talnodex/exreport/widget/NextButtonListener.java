/*
 * Advances the KCalendar one month and rewrites the title as year, 年, one-based month, 月;
 * currentMonth 11 shows 12.
 */
package com.talnodex.exreport.widget;

import android.view.View;

// 下一月
class NextButtonListener implements View.OnClickListener
{
    final KCalendar calendar;

    NextButtonListener(KCalendar calendar)
    {
        this.calendar = calendar;
    }

    public void onClick(View v)
    {
        calendar.nextMonth();
        calendar.titleView.setText(this.calendar.currentYear + "年" + (this.calendar.currentMonth + 1) + "月");
    }
}
