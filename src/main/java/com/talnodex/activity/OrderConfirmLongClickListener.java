/*
 * Consumes every long click by returning true, so the attached view shows no default long-press
 * behavior such as a context menu or text selection.
 */
package com.talnodex.activity;

import android.view.View;

class OrderConfirmLongClickListener implements View.OnLongClickListener {
	final OrderConfirmActivity activity;

	OrderConfirmLongClickListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
