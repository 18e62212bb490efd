/*
 * Background thread that loads one route by code through RouteManager.getRoute, including its
 * customer events, and passes the Route to the manager's listener when one is set.
 */
package com.talnodex.customer;

import com.talnodex.dao.Route;

class LoadRouteThread extends Thread {
	final RouteManager routeManager;
	final String routeCode;

	LoadRouteThread(RouteManager routeManager, String code) {
		this.routeManager = routeManager;
		this.routeCode = code;
	}

	@Override
	public void run() {
		Route route = routeManager.getRoute(routeCode);
		if (routeManager.mHandlerListener != null) {
			routeManager.mHandlerListener.onResult(route);
		}
	}
}
