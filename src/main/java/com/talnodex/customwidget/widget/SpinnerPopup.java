/*
 * Drop-down window for SpinnerEx: a list whose rows come from SpinnerItemAdapter and whose taps go
 * to SpinnerItemClickListener. It wraps its content height and is focusable and outside-touchable
 * with a transparent background, so outside taps close it. The inflater is set before the adapter
 * because the adapter inflates rows with it.
 */
package com.talnodex.customwidget.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talnodex.management.R;

/**
 * spiner的下拉框
 * 
 */
class SpinnerPopup extends PopupWindow {
	final SpinnerEx spinner;
	LayoutInflater inflater = null;
	private ListView listView = null;
	private SpinnerItemAdapter adapter = null;

	public SpinnerPopup(SpinnerEx spinner, Context context) {
		super(context);
		this.spinner = spinner;
		inflater = LayoutInflater.from(context);
		adapter = new SpinnerItemAdapter(this);
		View customView = inflater.inflate(R.layout.spinnerex, null);
		listView = (ListView) customView.findViewById(R.id.my_spinner_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SpinnerItemClickListener(this));
		// The width comes from the spinner's layout params, so these must exist when the popup is
		// first created on click.
		setWidth(spinner.getLayoutParams().width);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(customView);
	}

	@Override
	public void showAsDropDown(View view) {
		showAsDropDown(view, 0, 0);
		update();
	}

}
