/*
 * Backs the legend list under the new-customer pie chart, with one row per entry of the fragment's
 * pieSeries. The list is read on every call rather than copied, and recycled rows reuse a
 * CustomerLevelBarNewHolder kept in the view tag.
 */
package com.talnodex.report.module.customer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.customer.dao.PieSerie;
import com.talnodex.management.R;
import com.talnodex.report.view.PieListPoint;

class CustomerLevelBarNewAdapter extends BaseAdapter {
	final CustomerLevelBarNewFragment fragment;

	public CustomerLevelBarNewAdapter(CustomerLevelBarNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object getItem(int position) {
		return getSerie(position);
	}

	@Override
	public int getCount() {
		// getCount and getView both index fragment.pieSeries directly, so that list must be
		// non-null and must not shrink while rows are being drawn.
		return fragment.pieSeries.size();
	}
	
	public PieSerie getSerie(int pos) {
		return fragment.pieSeries.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerLevelBarNewHolder holder;
		View item;
		// 重用已经存在的行视图
		if (convertView == null) { 
			holder = new CustomerLevelBarNewHolder();
			
			item = View.inflate(fragment.getActivity(), R.layout.report_pie_list_item, null);
			holder.pointView = (PieListPoint) item.findViewById(R.id.pie_item_point);
			holder.nameText = (TextView) item.findViewById(R.id.tv_customer_item_level_name);
			holder.sumText = (TextView) item.findViewById(R.id.tv_customer_item_level_sum);
			holder.percentText = (TextView) item.findViewById(R.id.tv_customer_item_level_percent);
			
			// The tag carries the holder so that the else branch can reuse the cached views
			// without searching the layout again.
			item.setTag(holder);
		} else {
			item = convertView;
			holder = (CustomerLevelBarNewHolder) item.getTag();
		}
		
		PieSerie serie = fragment.pieSeries.get(position);
		// When the series is null nothing is set, and a recycled row keeps showing its previous
		// values.
		if(serie != null){
			holder.pointView.setColor(serie.getColor());
			holder.nameText.setText(serie.getName());
			// The (int) cast truncates: a num of 3.9 is shown as "3家", and the percent is shown as
			// stored with "%" appended.
			holder.sumText.setText((int)serie.getNum()+"家");
			holder.percentText.setText(serie.getPercent()+"%");
		}
	
		return item;
	}

}
