/*
 * Shows text from JavaScript as a long toast on the plugin's activity and returns a null result.
 * Whether it runs synchronously is decided by whoever constructs it.
 */
package com.talnodex.plugin.bridge;

import android.widget.Toast;

import com.talnodex.plugin.bridge.params.TextParams;

import org.json.JSONObject;

class ToastResolver extends JsResolver<TextParams> {
    final ToastHandler owner;

    ToastResolver(ToastHandler p, boolean sync) {
        super(sync);
        owner = p;
    }

    @Override
    protected JSONObject handle(TextParams params) {
        Toast.makeText(owner.plugin.activity, params.getText(), Toast.LENGTH_LONG).show();
        return null;
    }
}
