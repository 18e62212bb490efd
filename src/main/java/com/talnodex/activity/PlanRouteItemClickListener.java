/*
 * Opens PlanRouteDetailsActivity for a tapped route, passing the route's code under the routeCode
 * extra.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.dao.Route;

class PlanRouteItemClickListener implements AdapterView.OnItemClickListener {
	final PlanRouteActivity activity;

	PlanRouteItemClickListener(PlanRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Route route = (Route) parent.getItemAtPosition(position);
		// A null item opens nothing.
		if (route != null) {
			Intent intent = new Intent();
			intent.setClass(activity, PlanRouteDetailsActivity.class);
			intent.putExtra("routeCode", route.getCode());
			activity.startActivity(intent);
		}
	}
}
