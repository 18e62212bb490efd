/*
 * Builds a fresh ShareHandler for each request with true as the base flag; methodId is unused.
 */
package com.talnodex.plugin.bridge;

class ShareHandlerFactory implements JsResolverFactory {
    final JsBridgePlugin plugin;

    ShareHandlerFactory(JsBridgePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public JsResolver create(int methodId) {
        return new ShareHandler(this, true);
    }
}
