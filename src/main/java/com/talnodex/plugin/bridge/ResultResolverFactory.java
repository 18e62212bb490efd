/*
 * Returns a new synchronous CustomerPhotoHandler for each call, passing itself as owner. The id is
 * unused.
 */
package com.talnodex.plugin.bridge;

class ResultResolverFactory implements JsResolverFactory {
    final JsBridgePlugin owner;

    ResultResolverFactory(JsBridgePlugin p) {
        owner = p;
    }

    @Override
    public JsResolver create(int id) {
        return new CustomerPhotoHandler(this,true);
    }
}
