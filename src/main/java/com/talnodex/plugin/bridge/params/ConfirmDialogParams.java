/*
 * Holds a confirm dialog's message, title and button labels, with two default labels.
 */
package com.talnodex.plugin.bridge.params;

import android.text.TextUtils;

public class ConfirmDialogParams extends BaseParams {
    private String message = "";
    private String title = "提示";

    private String[] buttonLabels = new String[]{"确定", "取消"};

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String[] getButtonLabels() {
        return buttonLabels;
    }

    @Override
    public boolean isValid() {
        // The message defaults to empty, so it must be supplied. One or two labels pass; an empty
        // array or three labels fail.
        return !TextUtils.isEmpty(message) && buttonLabels != null && buttonLabels.length > 0 && buttonLabels.length <= 2;
    }
}
