/*
 * Describes a link to share by URL, title, image and text. isValid requires a URL and a title,
 * while the image and content may be missing.
 */
package com.talnodex.plugin.bridge.params;

import android.text.TextUtils;

public class ShareLinkParams extends BaseParams {
    private String url;
    private String title;
    private String image;
    private String content;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(title);
    }
}
