/*
 * Draws a month grid of calendar day cells from a list of CalendarItem, with a customer count
 * under each day. Each day is coloured by whether it falls in the displayed month, and today is
 * marked. selectMode changes how today is marked for items without an added event: the
 * out-of-month colour and a bold glyph over an icon instead of red text. Cells are recycled
 * through CalendarViewHolder tags, except that state-1 items always get a fresh cell with nothing
 * bound. getView also hands the cell of the final position to setLastView.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.dao.CalendarItem;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarAdapter extends BaseAdapter {
	//日历的项
	private ArrayList<CalendarItem> items;
	//日历的月份
	private int month;
	private Context context;
	private Resources resources;
	/**
	 * Set to the cell of the last position each time getView binds that position.
	 */
	private View lastView;
	ArrayList<Integer> selectedPositions = null;
	//是否为选择模式
	private boolean selectMode = false;
	
	public CalendarAdapter(Context context,  ArrayList<CalendarItem> items, int month,boolean selectMode){
		this.context = context;
		this.resources = context.getResources();
		this.items = items;
		// Compared with Calendar.MONTH, so it is zero-based: March is 2.
		this.month = month;
		this.selectMode = selectMode;
		selectedPositions  = new ArrayList<Integer>();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int postion) {
		return items.get(postion);
	}

	public void setLastView(View v){
		lastView = v;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarViewHolder viewHolder = null;
		// A state-1 item always gets a fresh cell, so it shows none of a recycled cell's day.
		if(convertView == null || ((CalendarItem)getItem(position)).getState() == 1){
			viewHolder = new CalendarViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar , null);
			viewHolder.selectionIcon = (ImageView)convertView.findViewById(R.id.item_calendar_selection);
			viewHolder.dayText = (TextView)convertView.findViewById(R.id.item_calendar_text_day);
			viewHolder.underText = (TextView)convertView.findViewById(R.id.item_calendar_under_text_day);
			viewHolder.eventIcon = (ImageView)convertView.findViewById(R.id.item_calendar_iv_event);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = ( CalendarViewHolder)convertView.getTag();
		}
		CalendarItem item = (CalendarItem)getItem(position);
		// Items with state 1 return the fresh view without binding any data.
		if(item.getState() == 1) {
			return convertView;
		}
		Date date = item.getDate();
		// Date.getDate returns the day of the month, from 1 to 31.
		int day = date.getDate();
		
		//显示日
		viewHolder.dayText.setText(String.valueOf(day));
		//客户数
		viewHolder.underText.setText("");
		if(item.getCusList() != null){
			//如果客户数不为0，显示
			if (item.getCusList().size() != 0){
				viewHolder.underText.setText(item.getCusList().size() + "家");
			}
		}
		//日历的日期
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
	    int m = calendar.get(Calendar.MONTH);
		
		// Resets the background, the today and month flags and the bold text before branching,
		// because the cell may be recycled.
		viewHolder.selectionIcon.setBackgroundResource(R.drawable.transparent);
		viewHolder.isToday = false;
		viewHolder.inMonth = false;
		viewHolder.dayText.getPaint().setFakeBoldText(false);
		//判断日历项是否是本月
		if(m == month){
			viewHolder.inMonth = true;
			viewHolder.dayText.setTextColor(resources.getColor(R.color.calendar_text));
			
			// Outside select mode, today is red. In select mode, in-month items without an added
			// event take the out-of-month colour. If such an item is today, it also shows 今 in
			// bold over the visit_notclick icon.
			if(!selectMode){
				//判断今日
				if(item.isToday()){
					viewHolder.isToday = true;
					viewHolder.dayText.setTextColor(Color.RED);				
				}
			}
			if(!item.isAddEvent() && selectMode){
				if(item.isToday()){
					viewHolder.dayText.setTextColor(resources.getColor(R.color.calendar_noMonth));
					viewHolder.dayText.setText("今");
					viewHolder.dayText.getPaint().setFakeBoldText(true);
					viewHolder.selectionIcon.setBackgroundResource(R.drawable.visit_notclick);
				}else{
					viewHolder.dayText.setTextColor(resources.getColor(R.color.calendar_noMonth));
				}
			}
	
		}else{
			// Days of other months always get the out-of-month colour, in either mode.
			viewHolder.dayText.setTextColor(resources.getColor(R.color.calendar_noMonth));
		}
		//如果是日历的最后一项 就为它设置view
		if(position == getCount() - 1){
			setLastView(convertView);
		}
		return convertView;
	}

	
	
}
