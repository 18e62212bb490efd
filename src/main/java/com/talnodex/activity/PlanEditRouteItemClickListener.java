/*
 * Toggles a route row in the route edit list. It tracks the count and the codes of the selected
 * routes, and refreshes the delete button label and the select-all checkbox to match.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.adapter.RouteCheckViewHolder;
import com.talnodex.dao.Route;

class PlanEditRouteItemClickListener implements AdapterView.OnItemClickListener {
	final PlanEditRouteActivity activity;

	PlanEditRouteItemClickListener(PlanEditRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		RouteCheckViewHolder holder = (RouteCheckViewHolder) view.getTag();
		Route route = (Route) parent.getItemAtPosition(position);
		holder.checkBox.setChecked(!route.isState());
		route.setState(!route.isState());
		if (route.isState()) {
			activity.selectedCount++;
			activity.pendingCodes.add(route.getCode());
		} else {
			activity.selectedCount--;
			activity.pendingCodes.remove(route.getCode());
		}
		// The label is a fixed prefix followed by the count in parentheses, so three selected
		// routes give prefix(3).
		activity.deleteButton.setText("删除" + "(" + activity.selectedCount + ")");
		// Select-all is checked only when every route is selected, for example 5 of 5. Any smaller
		// count clears it.
		if (activity.selectedCount != activity.routes.size()) {
			activity.chooseCheckBox.setChecked(false);
		} else {
			activity.chooseCheckBox.setChecked(true);
		}
	}
}
