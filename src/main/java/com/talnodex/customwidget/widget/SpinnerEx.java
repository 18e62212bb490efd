package com.talnodex.customwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view that opens a drop-down list of items when tapped and shows "label:item" for the
 * chosen one; selectedText is the label, the text the view is declared with.
 */
public class SpinnerEx extends TextView {

	final Context context;
	SpinnerPopup popup;
	List<String> items = new ArrayList<String>();
	String selectedText;
	AdapterView.OnItemSelectedListener itemSelectedListener;

	public SpinnerEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.selectedText = getText().toString();
		setOnClickListener(new SpinnerClickListener(this));
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		this.itemSelectedListener = listener;
	}
}
