/*
 * Factory for the geolocation bridge call, giving each call a new GeolocationTask tied to this
 * handler's plugin.
 */
package com.talnodex.plugin.bridge;

class GeolocationHandler implements JsResolverFactory {

    final JsBridgePlugin plugin;

    GeolocationHandler(JsBridgePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public JsResolver create(int jsCallBackId) {
        return new GeolocationTask(this, false);
    }


}
