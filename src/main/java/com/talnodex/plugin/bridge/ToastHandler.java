/*
 * Factory for the toast bridge call, making one ToastResolver per call around this handler's
 * plugin.
 */
package com.talnodex.plugin.bridge;

class ToastHandler implements JsResolverFactory {

    final JsBridgePlugin plugin;

    ToastHandler(JsBridgePlugin plugin) {
        this.plugin = plugin;
    }


    @Override
    public JsResolver create(int jsCallBackId) {
        return new ToastResolver(this, true);
    }


}
