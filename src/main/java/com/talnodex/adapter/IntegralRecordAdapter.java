/*
 * Lists reward-point records grouped by day: each row shows its time, description and points, and
 * a date header appears only when its date differs from the previous record's. Because only
 * neighbours are compared, records of one date must be adjacent in the list for grouping to work.
 * Rows are recycled through a LinearLayoutViewHolder stored in the view tag.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.entity.IntegralReward;
import com.talnodex.management.R;

import java.util.List;

public class IntegralRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<IntegralReward> records;
	private Context context;
	public IntegralRecordAdapter(Context context, List<IntegralReward> rewards){
		inflater = LayoutInflater.from(context);
		// Held by reference; addRecords appends to this same list, so it must be a mutable list.
		this.records = rewards;
		this.context = context;
	}

	@Override
	public int getCount() {

		return records != null ? records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayoutViewHolder holder = null;
		if(convertView == null){
			holder = new LinearLayoutViewHolder(this);
			convertView = inflater.inflate(R.layout.adapter_integral_record_item, null);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_tab);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_date);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.valueView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.statusView = (TextView) convertView.findViewById(R.id.integral_content);
			convertView.setTag(holder);
		}else{
			holder = (LinearLayoutViewHolder) convertView.getTag();
		}
		IntegralReward reward = records.get(position);

		// Compares only with the record just before: for dates A, A, B, A the header shows at
		// positions 0, 2 and 3 and is hidden at 1.
		if (position >= 1) {
			IntegralReward previous = records.get(position - 1);
			if (reward.getCreateDate().equals(previous.getCreateDate())) {
				holder.container.setVisibility(View.GONE);
			} else {
				// not equal
				holder.container.setVisibility(View.VISIBLE);
			}
		} else if (position == 0) {
			holder.container.setVisibility(View.VISIBLE);
		}
		holder.titleView.setText(reward.getCreateDate());
		holder.subtitleView.setText(reward.getCreateDateTime());
		holder.valueView.setText(reward.getDesc());
		holder.statusView.setText("奖励积分:"+reward.getIntegralNumber());

		return convertView;
	}

	/**
	 * Appends to the existing list without notifying; the caller must call notifyDataSetChanged
	 * for the new rows to appear.
	 */
	public void addRecords(List<IntegralReward> records){
		this.records.addAll(records);
	}
	
}
