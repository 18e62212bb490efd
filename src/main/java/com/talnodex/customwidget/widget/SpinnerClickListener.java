/*
 * Opens the spinner's drop-down on click, creating the popup on first use and reusing it
 * afterwards; clicks while it is showing are ignored.
 */
package com.talnodex.customwidget.widget;

import android.view.View;

class SpinnerClickListener implements View.OnClickListener {

	final SpinnerEx spinner;

	SpinnerClickListener(SpinnerEx spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onClick(View view) {
		if (spinner.popup == null) {
			// 下拉选项框
			spinner.popup = new SpinnerPopup(spinner, spinner.context);
		}
		if (!spinner.popup.isShowing()) // 显示下拉选项
			spinner.popup.showAsDropDown(spinner);
	}
}
