/*
 * Builds a fresh DataQueryHandler for each request with true as the base flag; methodId is unused.
 */
package com.talnodex.plugin.bridge;

class DataQueryHandlerFactory implements JsResolverFactory {
    final JsBridgePlugin plugin;

    DataQueryHandlerFactory(JsBridgePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public JsResolver create(int methodId) {
        return new DataQueryHandler(this, true);
    }
}
