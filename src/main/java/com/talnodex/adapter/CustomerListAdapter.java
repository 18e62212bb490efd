/*
 * Shows Customer records in a list, each row with name, level, last visit date and visit count, on
 * backgrounds that alternate by row index. The list passed to the constructor is kept by reference
 * and must not be null.
 */
package com.talnodex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.dao.Customer;
import com.talnodex.management.R;

import java.util.List;

public class CustomerListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<Customer> customers;

	public CustomerListAdapter(LayoutInflater inflater, List<Customer> customers) {
		this.inflater = inflater;
		this.customers = customers;
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the Customer at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

		if (convertView == null) {
			CustomerViewHolder holder= new CustomerViewHolder(this);
			convertView = inflater.inflate(R.layout.visit_collect_tab_item,null);

			holder.nameText = (TextView) convertView.findViewById(R.id.tvCustomName);
			holder.levelText = (TextView) convertView.findViewById(R.id.tvCustomLevel);
			holder.lastVisitText = (TextView) convertView.findViewById(R.id.tvVisitLastDate);
			holder.visitNumText = (TextView) convertView.findViewById(R.id.tvVisitNum);

			convertView.setTag(holder);
		}

		// Read back from the tag on both paths, so new and recycled rows are bound the same way.
		CustomerViewHolder holder = (CustomerViewHolder) convertView.getTag();

		// Set on every bind because a recycled row keeps its last background. For example, index 3
		// is odd and gets isHoliday_BgColor, while index 4 gets summary_item_bg.
		if (index % 2 == 1) {
			convertView.setBackgroundResource(R.color.isHoliday_BgColor);
		} else {
			convertView.setBackgroundResource(R.color.summary_item_bg);
		}

		holder.nameText.setText(customers.get(index).getName());
		holder.levelText.setText(customers.get(index).getLevel());
		holder.lastVisitText.setText(customers.get(index).getLastVisitDate());
		// Turned into a String because TextView.setText(int) would treat the number as a resource
		// id.
		holder.visitNumText.setText("" + customers.get(index).getVisitNum());

		return convertView;
	}
}
