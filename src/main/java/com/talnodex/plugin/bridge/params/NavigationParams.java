/*
 * Carries a target name and string parameters, with params starting as an empty map. Only the name
 * is checked, so the handler reads any keys it needs itself.
 */
package com.talnodex.plugin.bridge.params;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class NavigationParams extends BaseParams {
    private String name;
    private Map<String, String> params = new HashMap<>();

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(name);
    }
}
