/*
 * Binds a list of IMCondition entries to list rows, each showing the condition's name and a flag
 * icon that appears only when the lowest bit of its flag value is set. Inflated rows keep a
 * ConditionViewHolder in their tag, so child views are looked up once per inflation. setConditions
 * must supply a list before the list view asks for the count, since getCount, getItem and getView
 * read the list directly.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.dao.IMCondition;
import com.talnodex.management.R;

import java.util.List;

public class ConditionAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Null until setConditions runs, so that call must come before the adapter is queried.
	 */
	private List<IMCondition> conditions;
	
	
	/**
	 * Only swaps the reference and does not call notifyDataSetChanged, so an attached view needs a
	 * separate refresh.
	 */
	public void setConditions(List<IMCondition> conditions) {
		this.conditions = conditions;
	}

	public ConditionAdapter(Context context)
	{
		this.context =context;
	}
	
	
	
	@Override
	public boolean hasStableIds() {
		// Defers to BaseAdapter, which reports ids as unstable; the ids here are just positions.
		return super.hasStableIds();
	}



	@Override
	public int getCount() {
		return this.conditions.size();
	}

	@Override
	public Object getItem(int position) {
		return this.conditions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IMCondition condition =conditions.get(position);	
		ConditionViewHolder viewHolder = null;
		// A new row inflates the layout and caches its child views in a holder kept in the tag; a
		// recycled row reuses that holder.
		if (convertView == null) {
			viewHolder =new ConditionViewHolder(this);
			LayoutInflater inflater =LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.im_condition_item, parent, false);
			viewHolder.nameView=(TextView) convertView.findViewById(R.id.name);
			viewHolder.flagView =(ImageView) convertView.findViewById(R.id.flag);
			convertView.setTag(viewHolder);			
		}else {
			viewHolder = (ConditionViewHolder) convertView.getTag();
		}
		viewHolder.nameView.setText(condition.getName());
		// the lowest flag bit decides whether the flag icon is shown
		if((condition.getFlag() & 1) != 0){
			viewHolder.flagView.setVisibility(View.VISIBLE);
		}else{
			// Both branches run on every bind because a recycled row may carry the other state;
			// for example, flag 3 (binary 11) shows the icon and flag 2 hides it.
			viewHolder.flagView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
