/*
 * Opens the spinner's dropdown on click. It builds the popup once and keeps it on the spinner for
 * reuse, and ignores clicks while the popup is showing.
 */
package com.talnodex.customer.widget;

import android.view.View;

class SpinnerClickListener implements View.OnClickListener {

	final SpinnerEx spinner;
	
	SpinnerClickListener(SpinnerEx spinnerEx) {
		this.spinner = spinnerEx;
	}
	
	@Override
	public void onClick(View v) {
		if (spinner.popup == null) {
			spinner.popup = new SpinnerPopup(spinner, spinner.context);
		}
		if (!spinner.popup.isShowing()) {
			spinner.popup.showAsDropDown(spinner);
		}
	}


}
