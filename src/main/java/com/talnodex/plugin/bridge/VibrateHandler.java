/*
 * Factory for the vibrate bridge call, making one VibrateTask per call around this handler's
 * plugin.
 */
package com.talnodex.plugin.bridge;

class VibrateHandler implements JsResolverFactory {

    final JsBridgePlugin plugin;

    VibrateHandler(JsBridgePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public JsResolver create(int jsCallBackId) {
        return new VibrateTask(this, true);
    }


}
