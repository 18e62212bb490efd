/*
 * Background thread that queries products with no selection through ProductManager.queryProducts
 * and delivers the list in a Message whose what is 801 to the manager's listener, if set.
 */
package com.talnodex.customer;

import android.os.Message;

class LoadProductsThread extends Thread {
	final ProductManager productManager;

	LoadProductsThread(ProductManager productManager) {
		this.productManager = productManager;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 801;
		msg.obj = productManager.queryProducts(null, null);
		if (productManager.mHandlerListener != null) {
			productManager.mHandlerListener.onResult(msg);
		}
	}
}
