/*
 * Factory that ignores the action code and returns the activity's existing scanCallback, so each
 * call hands back that stored resolver rather than a new one.
 */
package com.talnodex.plugin;

import com.talnodex.plugin.bridge.JsResolver;
import com.talnodex.plugin.bridge.JsResolverFactory;

class ReturnProvider implements JsResolverFactory {

    final PluginActivity activity;

    ReturnProvider(PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public JsResolver create(int actionCode) {
        return activity.scanCallback;
    }
}
