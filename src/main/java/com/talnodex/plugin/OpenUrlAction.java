/*
 * Bridge action that starts another PluginActivity in url mode for the URL in its parameters,
 * reaching that activity through its provider.
 */
package com.talnodex.plugin;

import android.content.Intent;

import com.talnodex.plugin.bridge.JsResolver;
import com.talnodex.plugin.bridge.params.UrlParams;

import org.json.JSONObject;

class OpenUrlAction extends JsResolver<UrlParams> {

    final OpenUrlProvider factory;

    OpenUrlAction(OpenUrlProvider factory, boolean checkPermission) {
        super(checkPermission);
        this.factory = factory;
    }

    @Override
    protected JSONObject handle(UrlParams params) {
        Intent intent = new Intent(factory.activity, PluginActivity.class);
        intent.putExtra("mode", "url");
        intent.putExtra("url", params.getUrl());
        // Started for a result with request code 4; handle returns null, and any outcome comes
        // back through the activity's result callback.
        factory.activity.startActivityForResult(intent, 4);
        return null;
    }
}
