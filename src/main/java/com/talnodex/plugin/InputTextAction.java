/*
 * Bridge action that sets the activity's title view to the text in its parameters and returns
 * null.
 */
package com.talnodex.plugin;

import com.talnodex.plugin.bridge.JsResolver;
import com.talnodex.plugin.bridge.params.TextParams;

import org.json.JSONObject;

class InputTextAction extends JsResolver<TextParams> {

    final InputTextProvider factory;

    InputTextAction(InputTextProvider factory, boolean checkPermission) {
        super(checkPermission);
        this.factory = factory;
    }

    @Override
    protected JSONObject handle(TextParams params) {
        // The text is shown as it arrives, with no fallback for an empty string.
        factory.activity.titleView.setText(params.getText());
        return null;
    }
}
