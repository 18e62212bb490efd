/*
 * Holds an action sheet's title, cancel label and extra button labels. The title and cancel label
 * have defaults, and the extra buttons start as an empty array.
 */
package com.talnodex.plugin.bridge.params;

import android.text.TextUtils;

public class ActionSheetParams extends BaseParams {
    private String cancelButton = "取消";
    private String title = "请选择";
    private String[] otherButtons;

    public ActionSheetParams() {
        otherButtons = new String[0];
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public String getTitle() {
        return title;
    }

    public String[] getOtherButtons() {
        return otherButtons;
    }

    @Override
    public boolean isValid() {
        // Valid only with a non-empty cancel label and at least one extra button, so the default
        // empty array fails. The title is not checked.
        return !TextUtils.isEmpty(cancelButton) && otherButtons != null && otherButtons.length > 0;
    }
}
