/*
 * Feeds a list view with one row per Agency, reusing inflated rows through a holder stored in each
 * row's tag. The list starts empty and is replaced as a whole by setAgencies, after which the
 * caller must notify the adapter so getCount and getView read the new list.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.dao.Agency;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

public class AgencyAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Starts as an empty list so getCount returns 0 before setAgencies is ever called.
	 */
	List<Agency> agencies = null;
	Context context;
	
	public AgencyAdapter(Context context){
		inflater = LayoutInflater.from(context);
		agencies = new ArrayList<Agency>();
		this.context = context;
	}
	
	/**
	 * Keeps the caller's list by reference rather than copying it, so later changes to that list
	 * show up on the next refresh.
	 */
	public void setAgencies(List<Agency> agencies){
		this.agencies = agencies;
		
	}
	@Override
	public int getCount() {
		return agencies.size();
	}

	@Override
	public Object getItem(int postion) {
		return agencies.get(postion);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CalendarItemHolder holder = null;
		// Only a fresh row pays for inflation and the six findViewById lookups; a recycled row
		// gets its holder back from the tag set below.
		if (convertView == null) {
			holder = new CalendarItemHolder(this);
			convertView = inflater.inflate(R.layout.agency_listview, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.listview_agency_name);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.listview_isunique_sale);
			holder.visitHistoryView = (TextView) convertView
					.findViewById(R.id.listview_visithistory);
			holder.farmerCountView = (TextView) convertView
					.findViewById(R.id.listvie_amount_farmer);
			holder.fundView = (TextView) convertView
					.findViewById(R.id.listvie_fund_ability);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.listview_agency_flag);
			convertView.setTag(holder);
		} else {
			holder = (CalendarItemHolder) convertView.getTag();
		}
		holder.titleView.setText(agencies.get(position).getName());
		// The literal is on the left so a null getIsUniqueSale just hides the icon; INVISIBLE
		// rather than GONE keeps the row's layout the same width either way.
		if("专营".equals(agencies.get(position).getIsUniqueSale())){
			holder.iconView.setVisibility(View.VISIBLE);
		}else{
			holder.iconView.setVisibility(View.INVISIBLE);
		}
		holder.visitHistoryView.setText("查看历史拜访 "+agencies.get(position).getVisitHistory());
		// A new listener carrying this row's position is attached on every bind, replacing the one
		// a recycled row held for an earlier position.
		holder.visitHistoryView.setOnClickListener(new HistoryClickListener(this,position));
		holder.farmerCountView.setText("养殖户:"+agencies.get(position).getAmountFarmer());
		holder.fundView.setText("金额:"+agencies.get(position).getFundAbility());
		holder.statusView.setText(agencies.get(position).getCustomerStatus());
		
		return convertView;
	}

}
