/*
 * Runs once off the UI thread. It maps the calendar's currentDate to a day index with getDayIndex
 * and, when dayIndexMap holds that key, stores the mapped value in selectedIndex.
 */
package com.talnodex.exreport.widget;

/*
 * 在后台按当前日期更新选中下标
 */
class DayRefreshThread extends Thread {
	final ReloadTask calendar;

	DayRefreshThread(ReloadTask calendar) {
		this.calendar = calendar;
	}

	public void run() {
		int dayIndex = calendar.getDayIndex(this.calendar.startWeekday, this.calendar.currentDate);
		if ((this.calendar.dayIndexMap != null) && (this.calendar.dayIndexMap.containsKey(dayIndex))) {
			this.calendar.selectedIndex = this.calendar.dayIndexMap.get(dayIndex).intValue();
		}
	}
}
