/*
 * Factory that ignores the action code and returns the activity's locateCallback, reading the
 * field on each call so it reflects whatever is set at that moment.
 */
package com.talnodex.plugin;

import com.talnodex.plugin.bridge.JsResolver;
import com.talnodex.plugin.bridge.JsResolverFactory;

class ReturnProviderAlt implements JsResolverFactory {

    final PluginActivity activity;

    ReturnProviderAlt(PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public JsResolver create(int actionCode) {
        return activity.locateCallback;
    }
}
