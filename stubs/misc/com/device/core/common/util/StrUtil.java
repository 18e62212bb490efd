// Stand-in for the small com.device.core library's StrUtil (not served): string tests.
package com.device.core.common.util;

public class StrUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
