/*
 * Holds a date pattern and an initial value, both with defaults. Only the pattern must be
 * non-empty; the value is not checked against it.
 */
package com.talnodex.plugin.bridge.params;

import android.text.TextUtils;

public class DatePickerParams extends BaseParams {
    private String format = "yyyy-MM-dd";
    private String value = "2015-04-17";

    public String getFormat() {
        return format;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(format);
    }
}
