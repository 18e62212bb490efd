/*
 * Shows the names of CasListItem entries, one text row each, using the spinner item layout. A null
 * list reads as empty in getCount and getCasItem. The list can be cleared in place or replaced,
 * but neither change notifies the view, so callers refresh it themselves.
 */
package com.talnodex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.dao.CasListItem;
import com.talnodex.management.R;

import java.util.List;

public class CasListAdapter extends BaseAdapter {

	private List<CasListItem> items;
	private LayoutInflater inflater;

	public CasListAdapter(LayoutInflater inflater, List<CasListItem> items) {
		this.inflater = inflater;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int postion) {
		return getCasItem(postion);
	}

	public CasListItem getCasItem(int postion) {
		return items == null ? null : items.get(postion);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Empties the caller's own list object, because the adapter holds it by reference, so anyone
	 * else holding that list sees the change.
	 */
	public void clearItems() {
		if (items != null) {
			items.clear();
		}
	}

	public void setItems(List<CasListItem> items) {
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CasListViewHolder holder = null;
		if(convertView == null) {
			holder = new CasListViewHolder();
			convertView = inflater.inflate(R.layout.spinner_item_layout, null);
			holder.nameText = (TextView)convertView.findViewById(R.id.tv_item_caslist);
			convertView.setTag(holder);
		}else{
			holder = (CasListViewHolder)convertView.getTag();
		}
		holder.nameText.setText(items.get(position).getName());
		return convertView;
	}

}
