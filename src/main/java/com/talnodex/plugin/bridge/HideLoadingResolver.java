/*
 * Synchronous resolver that takes no parameters, hides the plugin's progress indicator and returns
 * a null result straight away.
 */
package com.talnodex.plugin.bridge;

import org.json.JSONObject;

class HideLoadingResolver extends JsResolver<Void> {
    final HideLoadingResolverFactory factory;

    HideLoadingResolver(HideLoadingResolverFactory f, boolean sync) {
        super(sync);
        factory = f;
    }

    @Override
    protected JSONObject handle(Void param) {
        factory.owner.toggleProgress(false, "");
        return null;
    }
}
