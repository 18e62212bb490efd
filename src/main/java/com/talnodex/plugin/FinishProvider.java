/*
 * Factory that returns a new FinishAction for every call, whatever the action code, passing false
 * as checkPermission.
 */
package com.talnodex.plugin;

import com.talnodex.plugin.bridge.JsResolver;
import com.talnodex.plugin.bridge.JsResolverFactory;

class FinishProvider implements JsResolverFactory {

    final PluginActivity activity;

    FinishProvider(PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public JsResolver create(int actionCode) {
        return new FinishAction(this, false);
    }
}
