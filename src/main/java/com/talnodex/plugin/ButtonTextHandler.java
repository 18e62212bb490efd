/*
 * Sets the activity's back button label from text sent through the bridge, and turns this callback
 * on or off depending on whether any text came.
 */
package com.talnodex.plugin;

import android.text.TextUtils;

import com.talnodex.plugin.bridge.JsCallback;
import com.talnodex.plugin.bridge.params.TextParams;

class ButtonTextHandler extends JsCallback<TextParams> {

    final PluginActivity activity;

    ButtonTextHandler(PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onResult(TextParams params) {
        String text = params.getText();
        // Null or empty text restores the default label 返回 ("back") and disables the callback; any
        // other text becomes the label and enables it.
        if (TextUtils.isEmpty(text)) {
            activity.backButton.setText("返回");
            setEnabled(false);
        } else {
            activity.backButton.setText(text);
            setEnabled(true);
        }
    }
}
