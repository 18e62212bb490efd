/*
 * Factory that creates a new OpenUrlAction for each call, whatever the action code, passing true
 * as checkPermission.
 */
package com.talnodex.plugin;

import com.talnodex.plugin.bridge.JsResolver;
import com.talnodex.plugin.bridge.JsResolverFactory;

class OpenUrlProvider implements JsResolverFactory {

    final PluginActivity activity;

    OpenUrlProvider(PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public JsResolver create(int actionCode) {
        return new OpenUrlAction(this, true);
    }
}
