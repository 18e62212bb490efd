/*
 * Bridge action that shows or hides the activity's top bar according to the visible flag in its
 * parameters.
 */
package com.talnodex.plugin;

import android.view.View;

import com.talnodex.plugin.bridge.JsResolver;
import com.talnodex.plugin.bridge.params.VisibilityParams;

import org.json.JSONObject;

class VisibilityAction extends JsResolver<VisibilityParams> {

    final VisibilityProvider factory;

    VisibilityAction(VisibilityProvider factory, boolean checkPermission) {
        super(checkPermission);
        this.factory = factory;
    }

    @Override
    protected JSONObject handle(VisibilityParams params) {
        // Uses GONE rather than INVISIBLE, so a hidden bar also gives up its layout space.
        factory.activity.topBar.setVisibility(params.isVisible() ? View.VISIBLE : View.GONE);
        return null;
    }
}
