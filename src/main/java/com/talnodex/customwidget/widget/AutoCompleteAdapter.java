package com.talnodex.customwidget.widget;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.Arrays;

/**
 * Suggestion list for an AutoCompleteTextView whose items were already matched by the caller's
 * query: the filter keeps every item instead of matching the typed prefix again.
 */
public class AutoCompleteAdapter<T> extends ArrayAdapter<T> {

	private final T[] items;

	public AutoCompleteAdapter(Context context, int resource, T[] objects) {
		super(context, resource, objects);
		this.items = objects;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				results.values = Arrays.asList(items);
				results.count = items.length;
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				notifyDataSetChanged();
			}
		};
	}
}
