/*
 * Holds three text views of a row plus a CustomerAdapter3 reference.
 */
package com.talnodex.adapter;

import android.widget.TextView;

class SimpleTextHolder {

	final CustomerAdapter3 owner;

	SimpleTextHolder(CustomerAdapter3 owner) {
		this.owner = owner;
	}

	TextView titleText, detailText, subtitleText;
}
