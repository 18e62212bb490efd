/*
 * Moves the calendar forward one month. It points the shared calendarInstance at the first of that
 * month, rebuilds the day grid from a copy, starts a thread that picks the selected cell, and
 * refreshes.
 */
package com.talnodex.exreport.widget;

import android.view.View;

import java.util.Calendar;

/*
 * 下一月监听
 */
class NextMonthListener implements View.OnClickListener {
	final ReloadTask calendar;

	NextMonthListener(ReloadTask calendar) {
		this.calendar = calendar;
	}

	public void onClick(View v) {
		this.calendar.tempCalendar.setTimeInMillis(0L);
		this.calendar.month += 1;
		// Month is zero-based, so 11 wraps to 0 and the year goes up by one.
		if (this.calendar.month == 12) {
			this.calendar.month = 0;
			this.calendar.year += 1;
		}
		// The date is set to the first of the new month.
		ReloadTask.calendarInstance.set(Calendar.DAY_OF_MONTH, 1);
		ReloadTask.calendarInstance.set(Calendar.MONTH, this.calendar.month);
		ReloadTask.calendarInstance.set(Calendar.YEAR, this.calendar.year);
		this.calendar.clearGrid();
		// Cloned so that later changes to the static calendarInstance leave currentDate untouched.
		this.calendar.currentDate = ((Calendar) ReloadTask.calendarInstance.clone());
		this.calendar.dayGrid = this.calendar.buildDayGrid(this.calendar.currentDate);

		new NextMonthRefreshThread(this).start();

		this.calendar.refresh();
	}
}
