/*
 * Handles a month picked on a report screen. Any month at or after the limit given to the
 * constructor is refused with a toast. Otherwise the month is stored as a history filter and the
 * report is reloaded.
 */
package com.talnodex.report;

import com.talnodex.util.DensityUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.DateSelectListener;

import java.util.Calendar;

class HistoryMonthPickListener implements DateSelectListener {
	final BaseReportActivity activity;

	final int maxYear;

	final int maxMonth;

	HistoryMonthPickListener(BaseReportActivity activity, int i, int j) {
		this.activity = activity;
		maxYear = i;
		maxMonth = j;
	}
	@Override
	public void onCancel() {
		
	}

	@Override
	public void onDateSelected(long l, String s) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(l);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, so maxMonth is compared as an index. With maxYear 2020 and
		// maxMonth 5, index 5 or above in 2020 is refused, and so is any later year.
		if (year > maxYear || year == maxYear && month >= maxMonth) {
			ToastUtil.showToast(activity, "只能选择历史月份!");
			return;
		}
		// The zero-based index is shifted by one before padding, so index 2 is stored as month 3.
		activity.sift.history_month = String.valueOf(year) + "-"
				+ DensityUtil.padMonth(month + 1);
		activity.sift.time = "历史数据";
		activity.dismissPopMenu();
		activity.startLoadTask();
		activity.initEvents();
	}
}
