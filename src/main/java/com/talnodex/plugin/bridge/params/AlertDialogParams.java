/*
 * Holds an alert's message, title and button name. Only the title has a default, so the message
 * and button name must both be supplied non-empty to pass isValid.
 */
package com.talnodex.plugin.bridge.params;

import android.text.TextUtils;

public class AlertDialogParams extends BaseParams {
    private String message;
    private String title = "提示";
    private String buttonName;

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getButtonName() {
        return buttonName;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(message) && !TextUtils.isEmpty(buttonName);
    }
}
