package com.talnodex.widget;

import android.support.v4.view.ViewPager;

import com.talnodex.util.CalendarUtil;

import java.util.Calendar;

/**
 * Keeps currentPage and the month title in step with the pager. Page 500 is the current month.
 */
class CalendarPageListener implements ViewPager.OnPageChangeListener {
	final CalendarDialog dialog;

	CalendarPageListener(CalendarDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		dialog.currentPage = position;
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, position - 500);
		dialog.dateText.setText(c.get(Calendar.YEAR) + "年" + CalendarUtil.formatTwoDigits(c.get(Calendar.MONTH) + 1) + "月");
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
