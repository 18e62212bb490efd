package com.talnodex.customer.widget;

import android.widget.TextView;

/**
 * Cached text view of one drop-down row.
 */
final class SpinnerItemHolder {
	final SpinnerPopup popup;
	TextView textView;

	SpinnerItemHolder(SpinnerPopup popup) {
		this.popup = popup;
	}
}
