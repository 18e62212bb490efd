package com.easemob.chatuidemo.utils;

import com.easemob.util.PathUtil;

public class ImageUtils {

    /**
     * 大图的本地路径: the image folder plus the name part of the url.
     */
    public static String getImagePath(String remoteUrl) {
        return PathUtil.getInstance().getImagePath() + "/" + name(remoteUrl);
    }

    /**
     * 缩略图的本地路径: as getImagePath with a "th" prefix.
     */
    public static String getThumbnailImagePath(String thumbRemoteUrl) {
        return PathUtil.getInstance().getImagePath() + "/th" + name(thumbRemoteUrl);
    }

    private static String name(String url) {
        if (url == null) {
            return "";
        }
        return url.substring(url.lastIndexOf("/") + 1);
    }
}
