/*
 * Factory that creates a new VisibilityAction for each call, whatever the action code, passing
 * true as checkPermission.
 */
package com.talnodex.plugin;

import com.talnodex.plugin.bridge.JsResolver;
import com.talnodex.plugin.bridge.JsResolverFactory;

class VisibilityProvider implements JsResolverFactory {

    final PluginActivity activity;

    VisibilityProvider(PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public JsResolver create(int actionCode) {
        return new VisibilityAction(this, true);
    }
}
