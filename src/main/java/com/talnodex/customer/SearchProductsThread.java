/*
 * Background thread that finds products whose code, name or name_py contains the keyword and
 * delivers them in a Message whose what is 802 to the manager's listener.
 */
package com.talnodex.customer;

import android.os.Message;

class SearchProductsThread extends Thread {
	final ProductManager productManager;
	final String keyword;

	SearchProductsThread(ProductManager productManager, String search) {
		this.productManager = productManager;
		this.keyword = search;
	}

	@Override
	public void run() {
		String selection = "code like ? or name like ? or name_py like ?";
		// Each column gets the same %keyword% pattern, e.g. "ab" matches "xaby"; a null keyword
		// becomes the text "null".
		String[] selectionArgs = new String[] { "%" + keyword + "%",
				"%" + keyword + "%", "%" + keyword + "%" };
		Message msg = new Message();
		msg.what = 802;
		msg.obj = productManager.queryProducts(selection, selectionArgs);
		if (productManager.mHandlerListener != null) {
			productManager.mHandlerListener.onResult(msg);
		}
	}
}
