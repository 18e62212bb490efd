/*
 * A TextView that acts as a dropdown by showing a ListDialog, built from the caslist layout, when
 * it is clicked. Each constructor stores the context and calls initPopup, so the dialog exists
 * before any setter hands it a tag, adapter or item listener.
 */
package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.management.R;

public class DropdownList extends TextView implements View.OnClickListener {

	private Context context;
	
	public DropdownList(Context context) {
		super(context);
		this.context = context;
		initPopup();
	}

	public DropdownList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPopup();
	}

	public DropdownList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPopup();
	}
	
	ListDialog popupList;

	public void initPopup() {
		popupList = new ListDialog(context, R.layout.layout_list_caslist, R.id.lv_caslist);
		setOnClickListener(this);
	}
	
	public void setListTag(int tag) {
		popupList.setTag(tag);
	}
	
	public int getListTag() {
		return popupList.getTag();
	}

	@Override
	public void onClick(View v) {
		// Does nothing while the dialog is already showing, so repeated taps don't open it again.
		if (popupList != null && !popupList.isShowing()) {
			popupList.show();
		}
	}
	
	public void clearText() {
		this.setText("");
	}
	
	public void setAdapter(BaseAdapter adapter) {
		popupList.setAdapter(adapter);
	}
	
	ItemChooseListener listener;

	public void setListener(ItemChooseListener listener) {
		// The listener stays on this view, and the dialog receives a DropdownItemSelectListener
		// built around this view.
		this.listener = listener;
		popupList.setItemListener(new DropdownItemSelectListener(this));
	}

}
