package com.talnodex.util;

/**
 * 颜色渐变
 */
public class BitmapBlur {

    /**
     * from 与 to 两色按 percent（0-100）线性混合（含透明度）
     */
    public static int blendColor(int from, int to, int percent) {
        float ratio = Math.max(0, Math.min(100, percent)) / 100f;
        int a = blend(from >>> 24, to >>> 24, ratio);
        int r = blend((from >> 16) & 0xFF, (to >> 16) & 0xFF, ratio);
        int g = blend((from >> 8) & 0xFF, (to >> 8) & 0xFF, ratio);
        int b = blend(from & 0xFF, to & 0xFF, ratio);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(int from, int to, float ratio) {
        return Math.round(from + (to - from) * ratio);
    }
}
