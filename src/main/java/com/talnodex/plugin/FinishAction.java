/*
 * Bridge action that closes the activity owned by its FinishProvider; handle ignores its Void
 * argument and returns null.
 */
package com.talnodex.plugin;

import com.talnodex.plugin.bridge.JsResolver;

import org.json.JSONObject;

class FinishAction extends JsResolver<Void> {

    final FinishProvider factory;

    FinishAction(FinishProvider factory, boolean checkPermission) {
        super(checkPermission);
        this.factory = factory;
    }

    @Override
    protected JSONObject handle(Void nonsense) {
        factory.activity.finish();
        return null;
    }
}
