/*
 * Factory that ignores the action code, builds a PhotoSourceDialog resolver, stores it as the
 * activity's pending callback and returns it.
 */
package com.talnodex.plugin;

import com.talnodex.plugin.bridge.JsResolver;
import com.talnodex.plugin.bridge.JsResolverFactory;

class PhotoPickProvider implements JsResolverFactory {

    final PluginActivity activity;

    PhotoPickProvider(PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public JsResolver create(int actionCode) {
        // Stored so that the cancel listener and the upload callback can later resolve or reject
        // this same object.
        activity.pendingCallback = new PhotoSourceDialog(this, false);
        return activity.pendingCallback;
    }
}
