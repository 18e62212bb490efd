/*
 * Factory for the confirm bridge call, giving each call a new ConfirmTask tied to this handler's
 * plugin.
 */
package com.talnodex.plugin.bridge;

class ConfirmHandler implements JsResolverFactory {

    final JsBridgePlugin plugin;

    ConfirmHandler(JsBridgePlugin plugin) {
        this.plugin = plugin;
    }


    @Override
    public JsResolver create(int jsCallBackId) {
        return new ConfirmTask(this, false);
    }


}
