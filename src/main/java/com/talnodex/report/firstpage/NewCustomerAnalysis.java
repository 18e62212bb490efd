/*
 * Builds the new-customer trend card from a map of daily loads keyed by "yyyy-MM-dd" dates.
 * setDailyData triggers calcuate, which reads yesterday's count, sums the days of the month up to
 * yesterday along with their daily average, and appends 30 daily bars ending yesterday. The
 * getters then format these stored results, and a gap in the 30-day window hides yesterday's
 * number behind "---".
 */
package com.talnodex.report.firstpage;

import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.report.view.ValueFormatter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class NewCustomerAnalysis implements FirstPageItemData {

	private boolean missingData;
	private int yesterdayCount;
	private String title;
	private int month;
	private TreeMap<String, SubordinateLoadCallback> data;
	private float levelDiff;
	private int levelCount;
	private ArrayList<ReportDataPoint> items = new ArrayList<ReportDataPoint>();

	/**
	 * A null map is ignored and keeps the earlier results; missingData is cleared before
	 * recomputing.
	 */
	public void setDailyData(TreeMap<String, SubordinateLoadCallback> data) {
		if (data != null) {
			this.data = data;
			missingData = false;
			calcuate();
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String formatDate(Date d) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(d);
	}

	/**
	 * Dates are looked up as "yyyy-MM-dd" strings, so the map keys must use exactly that format.
	 */
	public void calcuate() {
		Date now = new Date();
		Calendar instance = Calendar.getInstance();
		instance.setTime(now);
		this.month = instance.get(Calendar.MONTH) + 1;

		// 处理昨日数据
		instance.add(Calendar.DATE, -1);
		instance.set(Calendar.HOUR_OF_DAY, 0);
		instance.set(Calendar.MINUTE, 0);
		instance.set(Calendar.SECOND, 0);
		instance.set(Calendar.MILLISECOND, 0);
		Date d = instance.getTime();
		String formatDate = this.formatDate(d);
		SubordinateLoadCallback load = data.get(formatDate);
		if (load != null) {
			this.yesterdayCount = load.getCount();
		}

		// 处理level count数据
		int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
		this.levelCount = 0;
		instance.setTime(now);
		for (int i = 0; i <= dayOfMonth - 1; i++) {
			instance.add(Calendar.DATE, -1);
			d = instance.getTime();
			formatDate = this.formatDate(d);
			load = data.get(formatDate);
			if (load != null) {
				this.levelCount = this.levelCount + load.getCount();
			}
		}

		// 处理最近30天的数据
		instance.setTime(now);
		instance.set(Calendar.HOUR_OF_DAY, 0);
		instance.set(Calendar.MINUTE, 0);
		instance.set(Calendar.SECOND, 0);
		instance.set(Calendar.MILLISECOND, 0);

		// The window starts at midnight 30 days ago and steps forward one day at a time, so the
		// last bar is yesterday; each label is the two-digit day, e.g. "07".
		instance.add(Calendar.DATE, -30);
		boolean first = true;
		for (int i = 0; i < 30; i++) {
			d = instance.getTime();
			formatDate = this.formatDate(d);
			load = data.get(formatDate);
			ReportDataPoint item = new ReportDataPoint();
			item.label = String.format("%02d", instance.get(Calendar.DATE));
			if (load != null) {
				item.value = load.getCount();
			} else {
				item.value = 0;
				// If the oldest day is missing, first turns off and nothing is highlighted; if the
				// oldest day has data, every later missing day is highlighted and sets
				// missingData.
				if (i == 0) {
					first = false;
				}
				if (first) {
					item.highlighted = true;
					missingData = true;
				}
			}
			items.add(item);
			instance.add(Calendar.DATE, 1);
		}
		// Average per day, e.g. 140 customers over 14 days gives 10.0.
		if (levelCount == 0 || dayOfMonth == 0) {
			levelDiff = 0;
		} else {
			levelDiff = (float) levelCount / (float) dayOfMonth;
		}
	}

	@Override
	public String getTitle() {
		return "新增客户分析-" + title;
	}

	@Override
	public String getLeftText1() {
		// Rounded half-up to one decimal, so 10.25 shows as 10.3.
		float levelDiffHalf = new BigDecimal(levelDiff).setScale(1,
				BigDecimal.ROUND_HALF_UP).floatValue();
		return resolveMonth(this.month) + "月日均增长量:"
				+ String.valueOf(levelDiffHalf);
	}

	@Override
	public String getLeftText2() {
		return resolveMonth(this.month) + "月新增客户:"
				+ String.valueOf(this.levelCount);
	}

	private int resolveMonth(int month) {
		// month stays 0 until calcuate has run, so the current month is used instead.
		if (month == 0) {
			return Calendar.getInstance().get(Calendar.MONTH) + 1;
		}
		return month;
	}

	@Override
	public String getRightNumber() {
		// Shows "---" when the 30-day window had a gap after a day with data.
		if (this.missingData) {
			return "---";
		}
		return String.valueOf(this.yesterdayCount);
	}

	@Override
	public String getRightText() {
		return "昨日新增客户";
	}

	@Override
	public List<ReportDataPoint> getItems() {
		return items;
	}

	@Override
	public int getType() {
		return 2;
	}

	@Override
	public ValueFormatter getFormatter() {
		return new NewCustomerValueFormatter(this);
	}

	@Override
	public int getColor4() {
		return SOSApplication.getInstance().getResources()
				.getColor(R.color.report_customer_new);
	}

	@Override
	public boolean isNewItem() {
		return true;
	}

}
