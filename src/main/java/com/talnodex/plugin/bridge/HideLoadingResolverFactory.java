/*
 * Builds a new synchronous HideLoadingResolver for every call, passing itself so the resolver can
 * reach the plugin.
 */
package com.talnodex.plugin.bridge;

class HideLoadingResolverFactory implements JsResolverFactory {
    final JsBridgePlugin owner;

    HideLoadingResolverFactory(JsBridgePlugin p) {
        owner = p;
    }

    @Override
    public JsResolver create(int id) {
        return new HideLoadingResolver(this, true);
    }
}
