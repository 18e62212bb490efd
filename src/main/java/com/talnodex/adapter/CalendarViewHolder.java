/*
 * Keeps a day cell's views and flags. CalendarAdapter resets inMonth and isToday and sets them
 * again on each bind.
 */
package com.talnodex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

//存放每个item的数据
public class CalendarViewHolder {
	public ImageView selectionIcon;
	public boolean inMonth;
	public TextView dayText;
	public TextView underText;
	public ImageView eventIcon;
	public boolean isToday;
}
