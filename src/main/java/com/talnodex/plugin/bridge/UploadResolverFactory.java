/*
 * Makes a new asynchronous UploadResolver for each call. The id is unused, and owner links it to
 * the plugin.
 */
package com.talnodex.plugin.bridge;

class UploadResolverFactory implements JsResolverFactory {
    final JsBridgePlugin owner;

    UploadResolverFactory(JsBridgePlugin p) {
        owner = p;
    }

    @Override
    public JsResolver create(int id) {
        return new UploadResolver(this, false);
    }
}
