/*
 * Detects and strips characters outside an allowed set taken from the XML 1.0 character ranges,
 * with NUL also allowed. removeInvalidChars first runs containsInvalidChars so that clean input is
 * returned untouched. It then rebuilds the string from the accepted characters only.
 */
package com.talnodex.util;

import android.text.TextUtils;

public class XmlStringUtil {
    /**
     * Null or empty input gives false. The scan stops at the first character that isValidChar
     * rejects.
     */
    public static boolean containsInvalidChars(String input){
        boolean flag = false;
        if (!TextUtils.isEmpty(input)) {
            int len = input.length();
            for (int i = 0; i < len; ++i) {
                char c = input.charAt(i);
                if (!isValidChar(c)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    private static boolean isValidChar(char c) {
        // Accepts NUL, tab, newline and carriage return, plus the spans 0x20 to 0xD7FF and 0xE000
        // to 0xFFFD.
        return c == 0 ||
                c == 9 ||
                c == 10 ||
                c == 13 ||
                (c >= 32 && c <= 0xD7FF) ||
                (c >= 0xE000 && c <= 0xFFFD) ||
                (c >= 0x10000 && c <= 0x10FFFF);
    }

    public static String removeInvalidChars(String input){
        // Null, empty or fully valid input returns the same reference with no copy made.
        if (containsInvalidChars(input)) {
            int len = input.length();
            char c;
            StringBuilder sb = null;
            for (int i = 0; i < len; ++i){
                c = input.charAt(i);
                if (isValidChar(c)) {
                    if (sb == null) {
                        sb = new StringBuilder(input.length());
                    }
                    sb.append(c);
                }
            }
            // sb stays null only when every character is rejected, which gives an empty string.
            // For example, "a", U+0001, "b" has length 3; sb holds "ab", the lengths differ, and
            // "ab" is returned.
            if (sb == null || sb.length() != len) {
                input = sb == null ? "" : sb.toString();
            }
        }
        return input;
    }
}
