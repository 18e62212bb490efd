/*
 * Produces a new asynchronous DateTimeDialogResolver per call. The id is unused, and owner
 * supplies the activity.
 */
package com.talnodex.plugin.bridge;

class DateTimeDialogResolverFactory implements JsResolverFactory {
    final JsBridgePlugin owner;
    DateTimeDialogResolverFactory(JsBridgePlugin p) {
        owner = p;
    }
    @Override
    public JsResolver create(int id) {
        return new DateTimeDialogResolver(this, false);
    }
}
