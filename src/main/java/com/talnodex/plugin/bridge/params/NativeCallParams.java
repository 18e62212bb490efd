/*
 * Names a method and its string arguments map. It is valid when the method is non-empty and the
 * map is present, even if the map has no entries.
 */
package com.talnodex.plugin.bridge.params;

import android.text.TextUtils;

import java.util.Map;

public class NativeCallParams extends BaseParams {
    private String method;
    private Map<String, String> arguments;

    public String getMethod() {
        return method;
    }

    public Map<String, String> getArguments() {
        return arguments;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(method) && arguments != null;
    }
}
