/*
 * Factory for the alert bridge call, making one AlertTask per call around this handler's plugin.
 */
package com.talnodex.plugin.bridge;

class AlertHandler implements JsResolverFactory {

    final JsBridgePlugin plugin;

    AlertHandler(JsBridgePlugin plugin) {
        this.plugin = plugin;
    }


    @Override
    public JsResolver create(int jsCallBackId) {
        return new AlertTask(this, false);
    }


}
