package com.talnodex.exreport.widget;

/**
 * 月份改变事件接口
 *
 */
public interface OnMonthChangedListener
{
	/**
	 * 提示选中的月份
	 * @param year 年份
	 * @param month 月份
	 */
	public void onMonthChanged(int year, int month);
}
