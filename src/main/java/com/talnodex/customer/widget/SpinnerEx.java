package com.talnodex.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view that opens a drop-down list of items when tapped. It shows "label:item"; the label
 * is the text the view is declared with.
 */
public class SpinnerEx extends TextView {

	final Context context;
	SpinnerPopup popup;
	List<String> items = new ArrayList<String>();
	String label;
	AdapterView.OnItemSelectedListener onItemSelectedListener;

	public SpinnerEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.label = getText().toString();
		setOnClickListener(new SpinnerClickListener(this));
	}

	/**
	 * Shows the item at index as the current choice; an index outside the list shows the label
	 * alone.
	 */
	public void setItems(List<String> items, int index) {
		this.items = items;
		if (index >= 0 && index < items.size()) {
			setText(label + ":" + items.get(index));
		} else {
			setText(label);
		}
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}
}
