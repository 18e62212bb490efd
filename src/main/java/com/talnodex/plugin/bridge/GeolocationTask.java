/*
 * Starts a GeolocationThread for each call and returns null at once. The location or the rejection
 * arrives later from GeolocationListener.
 */
package com.talnodex.plugin.bridge;

import org.json.JSONObject;

class GeolocationTask extends JsResolver<Void> {

    final GeolocationHandler handler;

    GeolocationTask(GeolocationHandler handler, boolean oldCallback) {
        super(oldCallback);
        this.handler = handler;
    }


    @Override
    protected JSONObject handle(Void param) {
        new GeolocationThread(this).start();
        return null;
    }
}
