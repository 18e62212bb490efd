/*
 * Factory that returns a new InputTextAction for any action code, passing true as checkPermission,
 * unlike FinishProvider and the photo providers.
 */
package com.talnodex.plugin;

import com.talnodex.plugin.bridge.JsResolver;
import com.talnodex.plugin.bridge.JsResolverFactory;

class InputTextProvider implements JsResolverFactory {

    final PluginActivity activity;

    InputTextProvider(PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public JsResolver create(int actionCode) {
        return new InputTextAction(this, true);
    }
}
