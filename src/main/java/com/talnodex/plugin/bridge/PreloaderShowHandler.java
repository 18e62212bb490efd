/*
 * Factory for the show-preloader bridge call, making one PreloaderShowTask per call around this
 * handler's plugin.
 */
package com.talnodex.plugin.bridge;

class PreloaderShowHandler implements JsResolverFactory {

    final JsBridgePlugin plugin;

    PreloaderShowHandler(JsBridgePlugin plugin) {
        this.plugin = plugin;
    }


    @Override
    public JsResolver create(int jsCallBackId) {
        return new PreloaderShowTask(this, true);
    }


}
