/*
 * Background thread that reads the stored routes through RouteManager.getAllRoutes, without
 * customer events, and passes the list to the manager's listener when one is set.
 */
package com.talnodex.customer;

import com.talnodex.dao.Route;

import java.util.List;

class LoadRoutesThread extends Thread {
	final RouteManager routeManager;

	LoadRoutesThread(RouteManager routeManager) {
		this.routeManager = routeManager;
	}

	@Override
	public void run() {
		List<Route> routes = routeManager.getAllRoutes();
		if (routeManager.mHandlerListener != null) {
			routeManager.mHandlerListener.onResult(routes);
		}
	}
}
