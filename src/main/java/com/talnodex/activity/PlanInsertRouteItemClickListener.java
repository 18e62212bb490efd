/*
 * Toggles a tapped row's checked state in the insert-route list. Unlike the edit list, it keeps no
 * selected count and no list of codes.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.adapter.RouteCheckViewHolder;
import com.talnodex.dao.Route;

class PlanInsertRouteItemClickListener implements AdapterView.OnItemClickListener {
	final PlanInstertRouteActivity activity;

	PlanInsertRouteItemClickListener(PlanInstertRouteActivity planInstertRouteActivity) {
		activity = planInstertRouteActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		RouteCheckViewHolder holder = (RouteCheckViewHolder) view.getTag();
		Route route = (Route) parent.getItemAtPosition(position);
		// The checkbox is set to the negated old state before the route flips, so the view and the
		// model end equal.
		holder.checkBox.setChecked(!route.isState());
		route.setState(!route.isState());
	}
}
