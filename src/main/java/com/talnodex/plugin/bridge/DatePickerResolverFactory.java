/*
 * Creates a fresh asynchronous DatePickerResolver for each call and ignores the id. The resolver
 * reaches the activity through owner.
 */
package com.talnodex.plugin.bridge;

class DatePickerResolverFactory implements JsResolverFactory {
    final JsBridgePlugin owner;

    DatePickerResolverFactory(JsBridgePlugin p) {
        owner = p;
    }

    @Override
    public JsResolver create(int id) {
        return new DatePickerResolver(this, false);
    }
}
