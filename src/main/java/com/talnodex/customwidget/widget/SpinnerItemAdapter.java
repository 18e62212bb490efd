/*
 * Supplies the spinner's drop-down rows straight from the spinner's items, so a change to that
 * list shows on the next redraw. Each row is the text view from the item layout, inflated once and
 * cached in an ItemViewHolder tag for reuse.
 */
package com.talnodex.customwidget.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.management.R;

final class SpinnerItemAdapter extends BaseAdapter {
	final SpinnerPopup popup;

	SpinnerItemAdapter(SpinnerPopup popup) {
		this.popup = popup;
	}

	@Override
	public int getCount() {
		return popup.spinner.items.size();
	}

	@Override
	public Object getItem(int position) {
		return popup.spinner.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder hold = null;
		if (convertView == null) {
			hold = new ItemViewHolder(popup);
			convertView = popup.inflater.inflate(R.layout.spinnerex_item, null);
			hold.textView = (TextView) convertView
					.findViewById(R.id.my_spinner_item_text);
			convertView.setTag(hold);
		} else {
			hold = (ItemViewHolder) convertView.getTag();
		}
		hold.textView.setText(popup.spinner.items.get(position));
		return convertView;
	}
}
