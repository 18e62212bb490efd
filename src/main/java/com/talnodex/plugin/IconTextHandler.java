/*
 * Sets up the activity's right-hand views from a bridge message. It first hides them all, then
 * shows up to two icons or up to two text labels, depending on the message type. The callback is
 * enabled only when at least one value was sent.
 */
package com.talnodex.plugin;

import android.view.View;

import com.talnodex.plugin.bridge.JsCallback;
import com.talnodex.plugin.bridge.params.IconTextMessage;

class IconTextHandler extends JsCallback<IconTextMessage> {

    final PluginActivity activity;

    IconTextHandler(PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onResult(IconTextMessage params) {
        String[] values = params.getValues();
        String type = params.getType();
        // Hiding first clears what an earlier message showed, so sending fewer values this time
        // leaves no old views visible.
        activity.hideRightViews();
        setEnabled(values.length > 0);
        // The type match ignores case, and any other type leaves every right view hidden. For
        // icons only the count of values matters, because the strings are not applied.
        if (type.equalsIgnoreCase("icon")) {
            if (values.length > 0) {
                activity.rightIcon1.setVisibility(View.VISIBLE);
            }
            if (values.length > 1) {
                activity.rightIcon2.setVisibility(View.VISIBLE);
            }
        } else if (type.equalsIgnoreCase("text")) {
            // Values beyond the second are ignored; for example, three texts show only values[0]
            // and values[1].
            if (values.length > 0) {
                activity.rightText1.setVisibility(View.VISIBLE);
                activity.rightText1.setText(values[0]);
            }
            if (values.length > 1) {
                activity.rightText2.setVisibility(View.VISIBLE);
                activity.rightText2.setText(values[1]);
            }
        }
    }
}
