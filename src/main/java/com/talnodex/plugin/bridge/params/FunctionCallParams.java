/*
 * Carries a URL, a JSON payload kept as a string, and a function type. isValid needs all three
 * non-empty and does not parse the payload.
 */
package com.talnodex.plugin.bridge.params;

import android.text.TextUtils;

public class FunctionCallParams extends BaseParams {

    private String url;

    private String jsonObj;

    private String functionType;

    public String getUrl() {
        return url;
    }

    public String getJsonObj() {
        return jsonObj;
    }

    public String getFunctionType() {
        return functionType;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(functionType) && !TextUtils.isEmpty(jsonObj);
    }
}
