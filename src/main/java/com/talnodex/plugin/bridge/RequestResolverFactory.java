/*
 * Makes a new asynchronous RequestResolver for each call. The id is ignored, and owner reaches the
 * plugin.
 */
package com.talnodex.plugin.bridge;

class RequestResolverFactory implements JsResolverFactory {
    final JsBridgePlugin owner;

    RequestResolverFactory(JsBridgePlugin p) {
        owner = p;
    }

    @Override
    public JsResolver create(int id) {
        return new RequestResolver(this, false);
    }
}
