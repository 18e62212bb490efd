/*
 * Feeds the dropdown list with the owning spinner's items. It reads popup.spinner.items on every
 * call, so changes to that list show on the next redraw. Rows are inflated once and then recycled
 * through a holder kept in the view tag.
 */
package com.talnodex.customer.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.management.R;

final class SpinnerAdapter extends BaseAdapter {

	final SpinnerPopup popup;
	
	SpinnerAdapter(SpinnerPopup popup) {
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
		// The row position doubles as the id, so ids are unique but change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpinnerItemHolder holder = null;
        if (convertView == null) {
            holder = new SpinnerItemHolder(popup);
            convertView = popup.inflater.inflate(R.layout.spinnerex_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.my_spinner_item_text);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set in the branch above, so the TextView
            // lookup is skipped.
            holder = (SpinnerItemHolder)convertView.getTag();
        }
        
        holder.textView.setText(popup.spinner.items.get(position));
        
        return convertView;
	}

}
