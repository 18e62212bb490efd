/*
 * Feeds the pie chart's legend list from the fragment's shared pieSeries list, which is read
 * afresh on every call. Each row shows a colour point, a name, a count and a percent, and getView
 * recycles rows through a CustomerLevelBarHolder kept in the view tag.
 */
package com.talnodex.report.module.customer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.customer.dao.PieSerie;
import com.talnodex.management.R;
import com.talnodex.report.view.PieListPoint;

class CustomerLevelBarAdapter extends BaseAdapter {
	final CustomerLevelBarFragment fragment;

	public CustomerLevelBarAdapter(CustomerLevelBarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object getItem(int position) {
		return getSerie(position);
	}

	@Override
	public int getCount() {
		// The size is read from fragment.pieSeries on each call, so the list must not be null, and
		// a changed list shows once the list view asks again.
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
		CustomerLevelBarHolder holder;
		View item;
		// 重用已经存在的行视图
		if (convertView == null) { // 初始化
			holder = new CustomerLevelBarHolder();
						
			item = View.inflate(fragment.getActivity(), R.layout.report_pie_list_item, null);
			holder.pointView = (PieListPoint) item.findViewById(R.id.pie_item_point);
			holder.nameText = (TextView) item.findViewById(R.id.tv_customer_item_level_name);
			holder.sumText = (TextView) item.findViewById(R.id.tv_customer_item_level_sum);
			holder.percentText = (TextView) item.findViewById(R.id.tv_customer_item_level_percent);
			
			// Storing the holder in the tag lets a recycled view skip the findViewById lookups in
			// the else branch.
			item.setTag(holder);
		} else {
			item = convertView;
			holder = (CustomerLevelBarHolder) item.getTag();
		}
		
		PieSerie serie = fragment.pieSeries.get(position);
		// A null series is skipped, so a recycled row keeps the values of the row it last showed.
		if(serie != null){
			holder.pointView.setColor(serie.getColor());
			holder.nameText.setText(serie.getName());
			// The count is cast to int, which drops any fraction: a num of 12.7 shows as "12家".
			holder.sumText.setText((int)serie.getNum()+"家");
			holder.percentText.setText(serie.getPercent()+"%");
		}
	
		return item;
	}

}
