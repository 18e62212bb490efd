package com.talnodex.adapter;

import android.widget.TextView;

/**
 * Caches the four TextViews of one row so findViewById runs once per inflated view.
 */
class TextViewHolder {
	final OrderItemExtAdapter outer;
	TextViewHolder(OrderItemExtAdapter outer) {
		this.outer = outer;
	}

	public TextView text1;
	public TextView text2;
	public TextView text3;
	public TextView text4;
}
