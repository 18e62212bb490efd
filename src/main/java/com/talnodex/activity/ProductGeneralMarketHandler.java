/*
 * The dispatchMessage override only calls the default dispatch, so messages reach their callbacks
 * or handleMessage as usual.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

class ProductGeneralMarketHandler extends Handler {
	final ProductGeneralMarketActivity activity;

	ProductGeneralMarketHandler(ProductGeneralMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
	}
}
