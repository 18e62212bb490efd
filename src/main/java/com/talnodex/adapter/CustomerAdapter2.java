/*
 * Shows PlanEditCustomerWrapper entries as rows with the customer's name, the days since the last
 * visit, and a check box that mirrors the wrapper's checked flag. A null list gives zero rows.
 * setCustomers only swaps the reference, so the list does not change on screen until
 * notifyDataSetChanged is called.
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

import com.talnodex.activity.PlanEditCustomerWrapper;
import com.talnodex.dao.CustomerModle;
import com.talnodex.management.R;

import java.util.List;

public class CustomerAdapter2 extends BaseAdapter {

	private List<PlanEditCustomerWrapper> customers;
	private Context context;
	
	public CustomerAdapter2(Context context,List<PlanEditCustomerWrapper> customers){
		this.context = context;
		this.customers = customers;
	}

	@Override
	public int getCount() {
		return customers == null?0:customers.size();
	}

	@Override
	public Object getItem(int position) {
		return getCustomer(position);
	}
	
	public PlanEditCustomerWrapper getCustomer(int position){
		// Returns null when no list is set; otherwise a position outside the list throws from
		// List.get.
		return customers == null?null:customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setCustomers(List<PlanEditCustomerWrapper> routes){
		this.customers = routes;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		final CustomerViewHolder3 holder;
		// A recycled row already carries its holder in the tag, so the findViewById lookups run
		// only when a row is first inflated.
		if (convertView == null) {
			holder = new CustomerViewHolder3();
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.item_calendar_event_rect, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title_item_calendar_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.title_item_calendar_con3);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.title_item_calendar_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (CustomerViewHolder3) convertView.getTag();
		}
		CustomerModle customer = customers.get(pos).getCustomer();
		holder.titleView.setText(customer.getName());
		String lastTime = customer.getLastVisitTime();
		// An empty value or "0" skips the arithmetic and shows the fixed "多日未拜访" text.
		if(!TextUtils.isEmpty(lastTime) && !lastTime.equals("0")){
			// The stored value is read as epoch milliseconds, and 86400000 is the number of
			// milliseconds in a day, with integer division truncating: 216000000 ms elapsed (2.5
			// days) shows "2日未拜访". A non-numeric value throws NumberFormatException.
			String time = String.valueOf((System.currentTimeMillis() - Long.parseLong(lastTime)) / 86400000);
			holder.contentView.setText(time + "日未拜访");
		}
		else{
			holder.contentView.setText("多日未拜访");
		}
		
		PlanEditCustomerWrapper wrapper = customers.get(pos);
		// Both branches set the box, so a recycled row never keeps the previous customer's tick.
		if(wrapper.isChecked()){
			holder.checkBox.setChecked(true);
		}
		else{
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}

}
