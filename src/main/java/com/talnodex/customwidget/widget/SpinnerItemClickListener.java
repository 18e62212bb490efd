package com.talnodex.customwidget.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talnodex.management.R;

class SpinnerItemClickListener implements AdapterView.OnItemClickListener {

	final SpinnerPopup popup;

	SpinnerItemClickListener(SpinnerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The text is read from the clicked row's view, not from the items list.
		TextView textView = (TextView) view
				.findViewById(R.id.my_spinner_item_text);
		String str = textView.getText().toString();

		if (str.length() > 3) {
			str = str.substring(0, 3) + "...";
		}

		// Shows "label:item" (at most three characters of the item), then reports the selection.
		// itemSelectedListener is called without a null check, so it must be set before any row is
		// tapped.
		popup.spinner.setText(popup.spinner.selectedText + ":" + str);
		popup.spinner.itemSelectedListener.onItemSelected(parent, view,
				position, id);
		// Closed only after the listener returns.
		popup.dismiss();
	}
}
