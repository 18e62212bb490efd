/*
 * Shows a short toast with the fixed text totalPrice on click. It reads no state from
 * OrderConfirmActivity and changes no amount.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.Toast;

class OrderConfirmTotalPriceListener implements View.OnClickListener {
	final OrderConfirmActivity activity;

	OrderConfirmTotalPriceListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(activity, "totalPrice", Toast.LENGTH_SHORT)
				.show();
	}
}
