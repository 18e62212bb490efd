/*
 * Holds share text, image, title and button labels, with a default title and two default labels.
 */
package com.talnodex.plugin.bridge.params;

import android.text.TextUtils;

public class ShareParams extends BaseParams {
    private String image;
    private String title = "提示";
    private String content;

    private String[] buttonLabels = new String[]{"确定", "取消"};

    public String[] getButtonLabels() {
        return buttonLabels;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }


    @Override
    public boolean isValid() {
        // The content must be non-empty and one or two labels are allowed. The image and title are
        // not checked.
        return !TextUtils.isEmpty(content) && buttonLabels != null && buttonLabels.length > 0 && buttonLabels.length <= 2;
    }
}
