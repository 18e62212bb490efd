/*
 * Wraps one text value, valid only when it is non-null and non-empty.
 */
package com.talnodex.plugin.bridge.params;

import android.text.TextUtils;

public class TextParams extends BaseParams {
    private String text;

    public String getText() {
        return text;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(text);
    }
}
