/*
 * Binds the customer entries held in the owning fragment's visitList to list rows, each showing a
 * customer's name, level, last visit date and visit count. The adapter keeps no list of its own,
 * so count, items and rows all read fragment.visitList at call time and follow whatever that list
 * holds. Row views are reused through a VisitRowHolder stored as the view tag, and a click on a
 * name is handed to VisitToastClickListener together with this adapter and that row's holder.
 */
package com.talnodex.report.module.customer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.dao.Customer;
import com.talnodex.management.R;

class CustomerListAdapter extends BaseAdapter {

	final CustomerVisitFormFragment fragment;
	
	CustomerListAdapter(CustomerVisitFormFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object getItem(int position) {
		return getCustomer(position);
	}

	@Override
	public int getCount() {
		return fragment.visitList.size();
	}

	public Customer getCustomer(int position) {
		return fragment.visitList.get(position);
	}


	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes when entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VisitRowHolder holder;
		// A fresh row is inflated once and its child views are cached in the holder, so a recycled
		// row skips the findViewById lookups.
		if (convertView == null) {
			holder = new VisitRowHolder();
			convertView = View.inflate(fragment.getActivity(), R.layout.locationsum_form_item, null);
			holder.nameText=(TextView) convertView.findViewById(R.id.tv_location_name);
			holder.container=(LinearLayout) convertView.findViewById(R.id.ll_sift_form_points);
			holder.sumText=(TextView) convertView.findViewById(R.id.tv_location_graypoint);
			holder.percentText=(TextView) convertView.findViewById(R.id.tv_location_bluepoint);
			holder.countText=(TextView) convertView.findViewById(R.id.tv_location_redpoint);
			convertView.setTag(holder);
		} else {
			holder = (VisitRowHolder) convertView.getTag();
		}

		Customer c = fragment.visitList.get(position);
		// A null entry skips all binding, and the row is returned as it was inflated or recycled.
		if(c != null) {
			holder.nameText.setText(c.getName());
			holder.nameText.setOnClickListener(new VisitToastClickListener(this, holder));
			
			// Rows alternate backgrounds by position: position 3 gets report_form_bg_0 and
			// position 4 gets report_form_bg_1.
			if (position%2==1) {
				holder.container.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.report_form_bg_0));
			} else {
				holder.container.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.report_form_bg_1));
			}
			
			holder.sumText.setText(c.getLevel());
			holder.percentText.setText(c.getLastVisitDate());
			// The visit count goes through String.valueOf, so the number is shown as its decimal
			// text.
			holder.countText.setText(String.valueOf(c.getVisitNum()));
		}
		return convertView;
	}

}
