package com.talnodex.exreport.widget;

/**
 * 日期选中事件接口
 *
 */
public interface OnDateSelectedListener
{
	/**
	 * 当日期被选中事件发生时
	 * @param rowIndex 行索引
	 * @param colIndex 列索引
	 * @param date 日期
	 */
	public void onDateSelected(int rowIndex, int colIndex, String date);
}
