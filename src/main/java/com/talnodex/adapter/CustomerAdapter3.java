/*
 * Lists customers in striped rows, each showing the customer's name, level and visit count. Rows
 * are recycled through a SimpleTextHolder kept as the view's tag.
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

public class CustomerAdapter3 extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Customer> customers;

	public CustomerAdapter3(LayoutInflater inflater, List<Customer> customers) {
		this.inflater = inflater;
		this.customers = customers;
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the Customer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			SimpleTextHolder holder = new SimpleTextHolder(this);
			convertView = inflater.inflate(R.layout.custom_tab_item, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tvCustomName);
			holder.subtitleText = (TextView) convertView
					.findViewById(R.id.tvCustomLevel);
			holder.detailText = (TextView) convertView
					.findViewById(R.id.tvVisitNum);
			convertView.setTag(holder);
		}
		// Read back from the tag on both paths; for a new row it is the holder just stored.
		SimpleTextHolder holder = (SimpleTextHolder) convertView.getTag();

		// Odd and even positions get different backgrounds, so rows 0, 2 and 4 share
		// summary_item_bg. The background is set on every bind because a recycled row keeps its
		// old one.
		if ((position % 2) == 1) {
			convertView.setBackgroundResource(R.color.isHoliday_BgColor);
		} else {
			convertView.setBackgroundResource(R.color.summary_item_bg);
		}
		holder.titleText.setText(customers.get(position).getName());
		holder.subtitleText.setText(customers.get(position).getLevel());
		// Concatenating with an empty string turns the visit count into a String before it is
		// shown.
		holder.detailText.setText("" + customers.get(position).getVisitNum());

		return convertView;
	}

}
