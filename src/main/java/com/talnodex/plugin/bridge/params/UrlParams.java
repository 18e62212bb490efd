/*
 * Wraps a URL string that must be non-empty. The field is package-visible rather than private.
 */
package com.talnodex.plugin.bridge.params;

import android.text.TextUtils;

public class UrlParams extends BaseParams {

    String url;

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(url);
    }
}
