/*
 * DayView.performItemClick calls this with the cell that was tapped or activated by key.
 */
package com.talnodex.exreport.widget;

public interface DayClickListener
{
    public void onDayClick(final DayView item);
}
