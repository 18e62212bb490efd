/*
 * Builds a fresh NavigationHandler for each request with false as the base flag; methodId is
 * unused.
 */
package com.talnodex.plugin.bridge;

class NavigationHandlerFactory implements JsResolverFactory {
    final JsBridgePlugin plugin;

    NavigationHandlerFactory(JsBridgePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public JsResolver create(int methodId) {
        return new NavigationHandler(this, false);
    }
}
