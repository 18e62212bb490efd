/*
 * Caches the name view of one product row, plus its adapter.
 */
package com.talnodex.adapter;

import android.widget.TextView;

class ProductViewHolder {
	final ProductAdapter adapter;
	ProductViewHolder(ProductAdapter adapter){
		this.adapter = adapter;
	}
	
	TextView nameView;
}
