/*
 * Lists calendar events, one row per event. Each row shows the customer's name, a check box
 * mirroring the event's state, and how many days have passed since the customer was last visited.
 * setEvents replaces the event list and getEvents reads it back. showCheckBox, true by default,
 * shows or hides every row's check box on the next redraw.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnodex.dao.CalendarEvent;
import com.talnodex.management.R;
import com.talnodex.util.DateUtils2;

import java.util.List;

public class CalendarEventAdapter extends BaseAdapter {
	private Context context;
	private List<CalendarEvent> events;
	private boolean showCheckBox = true;
	
	public CalendarEventAdapter(Context context, List<CalendarEvent> events) {
		this.context = context;
		this.events = events;
	}
	@Override
	public int getCount() {
		return events == null? 0: events.size();
	}

	@Override
	public Object getItem(int position) {
		return getEvent(position);
	}
	
	/**
	 * Returns null when the list is null instead of throwing.
	 */
	public CalendarEvent getEvent(int position) {
		return events == null ? null :events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public List<CalendarEvent> getEvents(){
		return events;
	}
	
	public void setShowCheckBox(boolean showCheckBox){
		this.showCheckBox = showCheckBox;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the view.
	 */
	public void setEvents(List<CalendarEvent> events){
		this.events = events;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarEventViewHolder viewHolder = null;
		if(convertView == null) {
			viewHolder = new CalendarEventViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar_event_rect , null);
			viewHolder.titleText = (TextView)convertView.findViewById(R.id.title_item_calendar_title);	
			viewHolder.visitText = (TextView)convertView.findViewById(R.id.title_item_calendar_con3);	
			viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.title_item_calendar_checkbox);	
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (CalendarEventViewHolder)convertView.getTag();
		}
		
		if(showCheckBox){
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}else{
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		CalendarEvent event = events.get(position);
		viewHolder.titleText.setText(event.getCustomer().getName());
		// Set on every bind because a recycled check box keeps its previous checked state.
		viewHolder.checkBox.setChecked(event.isState());
		// The last visit time is a numeric string. Long.parseLong throws NumberFormatException if
		// it is not a number. When it is empty, the visit text is cleared.
		String time = event.getCustomer().getLastVisitTime();
		if(!TextUtils.isEmpty(time)){
			long longTime = Long.parseLong(time);
			// A zero or negative time shows the not-visited-for-many-days text. Otherwise
			// daysBetween compares the stored milliseconds with now. A result of 0 shows visited
			// today, and a result of 3, for example, shows 3 followed by the days-not-visited
			// text.
			if(longTime <= 0){
				viewHolder.visitText.setText("多日未拜访");
			}
			else{
				int days = DateUtils2.daysBetween(longTime, System.currentTimeMillis());
				if(days == 0){
					viewHolder.visitText.setText("今日已拜访");
				}
				else{
					viewHolder.visitText.setText(days + "日未拜访");
				}
			}
		}else{
			viewHolder.visitText.setText("");
		}
		return convertView;
	}

}
