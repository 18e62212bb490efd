/*
 * Caches the name, customer-count and add-plan button views of one route row, plus its adapter.
 */
package com.talnodex.adapter;

import android.widget.TextView;

class RouteViewHolder {
	final RouteAdapter adapter;
	RouteViewHolder(RouteAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameView;
	TextView countView;
	TextView addPlanButton;
}
