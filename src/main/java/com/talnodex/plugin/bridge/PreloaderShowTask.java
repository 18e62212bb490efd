/*
 * Shows the plugin's progress dialog with the parameter's text, replacing any dialog already
 * showing. The dialog is hidden only through toggleProgress(false, ...).
 */
package com.talnodex.plugin.bridge;

import com.talnodex.plugin.bridge.params.ToastParams;

import org.json.JSONObject;

class PreloaderShowTask extends JsResolver<ToastParams> {

    final PreloaderShowHandler handler;

    PreloaderShowTask(PreloaderShowHandler handler, boolean oldCallback) {
        super(oldCallback);
        this.handler = handler;
    }


    @Override
    protected JSONObject handle(ToastParams msgParam) {
        handler.plugin.toggleProgress(true, msgParam.getText());
        return null;
    }
}
