/*
 * Overrides dispatchMessage so that codes 801 and 802 both replace the adapter's products with the
 * message's list and redraw. Other codes are dropped, and handleMessage is never called.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ProductListHandler extends Handler {
	final ProductListActivity activity;

	ProductListHandler(ProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {

		switch (msg.what) {
		case 801:
		case 802:
			List products = (List) msg.obj;
			activity.productAdapter.setProducts(products);
			activity.productAdapter.notifyDataSetChanged();
			break;
		}

	}
}
