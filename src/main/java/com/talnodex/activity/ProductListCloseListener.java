/*
 * Closes the product list screen by finishing its activity.
 */
package com.talnodex.activity;

import android.view.View;

class ProductListCloseListener implements View.OnClickListener {
	final ProductListActivity activity;

	ProductListCloseListener(ProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
