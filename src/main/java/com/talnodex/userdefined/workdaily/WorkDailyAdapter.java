/*
 * Backs a ListView with rows built from a list of string maps. Each row shows a day label, a time
 * label and content text, read from the keys renderTime, renderTime2 and content. Row views are
 * inflated only when no recycled view is given, and their text views are then reused through a
 * holder stored in the view tag.
 */
package com.talnodex.userdefined.workdaily;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ListView适配器
 */
public class WorkDailyAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> records;
	
	public WorkDailyAdapter(
		ArrayList<HashMap<String, String>> records,
		LayoutInflater inflater)
	{
		this.records = records;
		this.inflater = inflater;
	}
	
	@Override
	public int getCount()
	{
		return records.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		// Returns the position itself rather than the record map, so code that needs a row's data
		// must index the records list directly.
		return position;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final WorkDailyViewHolder holder;
		// When no recycled row arrives, the layout is inflated and its three text views are looked
		// up once and cached in the holder.
		if (convertView == null)
		{
			holder = new WorkDailyViewHolder(this);
			convertView = inflater.inflate(R.layout.work_daily_item,null);
			holder.titleText = (TextView) convertView.findViewById(R.id.workdaily_title);
			holder.contentText = (TextView) convertView.findViewById(R.id.workdaily_content);
			holder.timeText = (TextView) convertView.findViewById(R.id.workdaily_time);
			convertView.setTag(holder);
			
		}
		else
		{
			holder = (WorkDailyViewHolder) convertView.getTag();
		}

		// Every row map must contain all three keys, because a missing key gives null and the
		// toString call then throws.
		holder.titleText.setText(records.get(position).get("renderTime").toString());
		holder.timeText.setText(records.get(position).get("renderTime2").toString());
		holder.contentText.setText(records.get(position).get("content").toString());
		return convertView;
	}

	
}
