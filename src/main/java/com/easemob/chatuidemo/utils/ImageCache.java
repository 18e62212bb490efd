package com.easemob.chatuidemo.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片缩略图内存缓存: thumbnails by path, an eighth of the heap.
 */
public class ImageCache {

    private static ImageCache imageCache = null;
    private LruCache<String, Bitmap> cache = null;

    private ImageCache() {
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (imageCache == null) {
            imageCache = new ImageCache();
        }
        return imageCache;
    }

    public Bitmap put(String key, Bitmap value) {
        return cache.put(key, value);
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }
}
