/*
 * Backs a list of checkable rows. Each row shows its item's toString next to a checkbox, whose
 * state comes from checkedStates at the same index. toggle flips one entry and asks the list to
 * redraw, so the array remains the single record of which items are chosen. The array is kept by
 * reference, so the caller can read the choices from it directly.
 */
package com.talnodex.exreport.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnodex.management.R;

import java.util.List;

public class MultiChoiceAdapter<T> extends BaseAdapter {

	private boolean[] checkedStates = null;
	private List<T> items;
	private LayoutInflater inflater;

	/**
	 * checkedStates must be at least as long as items, because getView and toggle index it by list
	 * position.
	 */
	public MultiChoiceAdapter(boolean[] checkedStates, List<T> items, LayoutInflater inflater) {
		this.items = items;
		this.checkedStates = checkedStates;
		this.inflater = inflater;
	}

	public void toggle(int position) {
		if (checkedStates[position]) {
			checkedStates[position] = false;
		} else {
			checkedStates[position] = true;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is supplied, and caches the row's views in a holder
		// stored as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.alert_multichoice_item, null);
			MultiChoiceViewHolder multiChoiceViewHolder = new MultiChoiceViewHolder(this);
			multiChoiceViewHolder.text = (TextView) convertView.findViewById(R.id.tvData);
			multiChoiceViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.mycheckbox);
			multiChoiceViewHolder.divider=convertView.findViewById(R.id.line);
			convertView.setTag(multiChoiceViewHolder);
		}
		MultiChoiceViewHolder holder = (MultiChoiceViewHolder) convertView.getTag();
		holder.text.setText(items.get(position).toString());
		holder.checkBox.setChecked(this.checkedStates[position]);
		// The last row's divider is hidden but still takes its space; other rows show it again,
		// because views are recycled.
		if(position==items.size()-1)
			holder.divider.setVisibility(View.INVISIBLE);
		else holder.divider.setVisibility(View.VISIBLE);
		return convertView;
	}

}
