/*
 * Handles a tap on a dropdown row: shows the chosen text on the spinner, passes the selection to
 * the spinner's listener, then closes the popup.
 */
package com.talnodex.customer.widget;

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
		String text = ((TextView)(view.findViewById(R.id.my_spinner_item_text))).getText().toString();
		// Text longer than three characters is cut to three plus an ellipsis. With label "City",
		// the row "Shanghai" shows as "City:Sha...".
		if (text.length() > 3)
			text = text.substring(0, 3) + "...";
		popup.spinner.setText(popup.spinner.label + ":" + text);
		// Called with no null check, so onItemSelectedListener must be set before any row is
		// tapped.
		popup.spinner.onItemSelectedListener.onItemSelected(parent, view, position, id);
		popup.dismiss();
	}

}
