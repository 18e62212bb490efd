/*
 * Groups four text views of an order row (time, customer name, number and money) with the
 * OrderItemExtAdapter given at construction.
 */
package com.talnodex.adapter;

import android.widget.TextView;

class TextViewHolder {
	final OrderItemExtAdapter outer;
	TextViewHolder(OrderItemExtAdapter outer) {
		this.outer = outer;
	}

	public TextView timeText;
	public TextView customerNameText;
	public TextView numberText;
	public TextView moneyText;
}
