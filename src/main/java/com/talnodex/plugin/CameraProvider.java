/*
 * Factory that ignores the action code, builds a TakePhotoHandler, saves it as the activity's
 * pending callback and returns that same object.
 */
package com.talnodex.plugin;

import com.talnodex.plugin.bridge.JsResolver;
import com.talnodex.plugin.bridge.JsResolverFactory;

class CameraProvider implements JsResolverFactory {

    final PluginActivity activity;

    CameraProvider(PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public JsResolver create(int actionCode) {
        // Saved first so that later listeners and upload handlers can settle this request through
        // pendingCallback.
        activity.pendingCallback = new TakePhotoHandler(this, false);
        return activity.pendingCallback;
    }
}
