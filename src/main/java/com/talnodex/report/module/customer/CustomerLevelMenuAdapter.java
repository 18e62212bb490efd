/*
 * Lists customer levels in the level-picker menu, one row per entry of the list passed in. A check
 * icon appears on the row whose level text equals the sift's current customerlevel, and rows
 * recycle through a CustomerLevelMenuHolder kept in the view tag.
 */
package com.talnodex.report.module.customer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.report.model.CustomerLevel;

import java.util.ArrayList;

class CustomerLevelMenuAdapter extends BaseAdapter {
	final ReportCustomerMenuListFragment fragment;
	private ArrayList<CustomerLevel> levels;

	/**
	 * rows is kept as given, and the fragment's MenuListItemClickListener indexes the same list by
	 * position, so the adapter and the listener see the same order.
	 */
	public CustomerLevelMenuAdapter(ReportCustomerMenuListFragment f, ArrayList rows) {
		this.fragment = f;
		this.levels = rows;
	}

	@Override
	public int getCount() {
		return levels.size();
	}
	
	public CustomerLevel getLevel(int pos) {
		return levels.get(pos);
	}

	@Override
	public Object getItem(int position) {
		return getLevel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerLevelMenuHolder holder;
		View item;
		// 重用已经存在的行视图
		if (convertView == null) {
			holder = new CustomerLevelMenuHolder(this);
			
			item = View.inflate(fragment.activity, R.layout.report_sift_with_letter_item, null);
			holder.letterLayout = (RelativeLayout) item.findViewById(R.id.rl_letter);
			holder.letterText = (TextView) item.findViewById(R.id.tv_letter);
			holder.nameText = (TextView) item.findViewById(R.id.tv_sift_name);
			holder.checkedIcon = (ImageView) item.findViewById(R.id.iv_sift_selected);
			
			item.setTag(holder);
		} else {
			item = convertView;
			holder = (CustomerLevelMenuHolder) item.getTag();
		}
		
		CustomerLevel row = this.levels.get(position);
		holder.nameText.setText(row.getLevel());
		// Both branches set the icon's visibility, because a recycled view may still show the icon
		// from the row it held before.
		if(row.getLevel().equals(fragment.sift.customerlevel)){
			holder.checkedIcon.setVisibility(View.VISIBLE);
		}else{
			holder.checkedIcon.setVisibility(View.GONE);
		}
		
		return item;
	}
	

}
