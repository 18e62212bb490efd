/*
 * Creates a new asynchronous TimePickerResolver for each call, ignoring the id. owner gives it the
 * activity.
 */
package com.talnodex.plugin.bridge;

class TimePickerResolverFactory implements JsResolverFactory {
    final JsBridgePlugin owner;
    TimePickerResolverFactory(JsBridgePlugin p) {
        owner = p;
    }
    @Override
    public JsResolver create(int id) {
        return new TimePickerResolver(this, false);
    }
}
