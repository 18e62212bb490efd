package com.talnodex.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader 的显示参数：默认图（加载中、无地址、失败时显示）与圆角
 */
public class ImageOptionsUtil {

    /**
     * @param cornerRadiusPx 圆角半径（像素），0 为直角
     * @param defaultRes     默认图资源，0 为无
     */
    public static DisplayImageOptions createOptions(int cornerRadiusPx, int defaultRes) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (defaultRes != 0) {
            builder.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes);
        }
        if (cornerRadiusPx > 0) {
            builder.displayer(new RoundedBitmapDisplayer(cornerRadiusPx));
        }
        return builder.build();
    }

    public static DisplayImageOptions getDefaultOptions() {
        return createOptions(0, 0);
    }

    public static DisplayImageOptions getDefaultOptions(int defaultRes) {
        return createOptions(0, defaultRes);
    }

    public static DisplayImageOptions getOptions(int defaultRes) {
        return createOptions(0, defaultRes);
    }

    public static DisplayImageOptions getPhotoOptions(int defaultRes) {
        return createOptions(0, defaultRes);
    }

    public static DisplayImageOptions createDisplayOptions(int defaultRes) {
        return createOptions(0, defaultRes);
    }

    public static DisplayImageOptions getHeadImageOptions(int defaultRes) {
        return createOptions(0, defaultRes);
    }

    public static DisplayImageOptions getHeadOptions(int defaultRes) {
        return createOptions(0, defaultRes);
    }

    public static DisplayImageOptions getRoundedOptions(int cornerRadiusPx) {
        return createOptions(cornerRadiusPx, 0);
    }

    public static DisplayImageOptions getRoundedOptions(int cornerRadiusPx, int defaultRes) {
        return createOptions(cornerRadiusPx, defaultRes);
    }

    public static DisplayImageOptions getSizedOptions(int cornerRadiusPx, int defaultRes) {
        return createOptions(cornerRadiusPx, defaultRes);
    }

    public static DisplayImageOptions buildOptions(int cornerRadiusPx, int defaultRes) {
        return createOptions(cornerRadiusPx, defaultRes);
    }

    public static DisplayImageOptions getImageOptions(int cornerRadiusPx, int defaultRes) {
        return createOptions(cornerRadiusPx, defaultRes);
    }

    public static DisplayImageOptions getDisplayOptions(int defaultRes) {
        return createOptions(0, defaultRes);
    }

    public static DisplayImageOptions getDisplayOptions(int cornerRadiusPx, int defaultRes) {
        return createOptions(cornerRadiusPx, defaultRes);
    }

    public static DisplayImageOptions getAvatarOptions(int cornerRadiusPx, int defaultRes) {
        return createOptions(cornerRadiusPx, defaultRes);
    }

    public static DisplayImageOptions buildAvatarOptions(int cornerRadiusPx, int defaultRes) {
        return createOptions(cornerRadiusPx, defaultRes);
    }

    public static DisplayImageOptions createAvatarOptions(int cornerRadiusPx, int defaultRes) {
        return createOptions(cornerRadiusPx, defaultRes);
    }

    public static DisplayImageOptions getHeadImageOptions(int cornerRadiusPx, int defaultRes) {
        return createOptions(cornerRadiusPx, defaultRes);
    }

    public static DisplayImageOptions getHeadOptions(int cornerRadiusPx, int defaultRes) {
        return createOptions(cornerRadiusPx, defaultRes);
    }

    public static DisplayImageOptions getHeadIconOption(int cornerRadiusPx, int defaultRes) {
        return createOptions(cornerRadiusPx, defaultRes);
    }
}
