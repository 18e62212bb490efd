package com.talnodex.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（小写、不带声调），用于按字母排序和按拼音/首字母搜索
 */
public class PinyinHelper {
    private static PinyinHelper instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    private String[] syllables(String text) {
        if (text == null || text.length() == 0) {
            return new String[0];
        }
        String latin;
        synchronized (transliterator) {
            latin = transliterator.transliterate(text);
        }
        return latin.trim().split("\\s+");
    }

    /**
     * 全拼，如 "张三" -> "zhangsan"
     */
    public String getPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (String s : syllables(text)) {
            sb.append(s);
        }
        return sb.toString();
    }

    public String toPinyin(String text) {
        return getPinyin(text);
    }

    public String getFullPinyin(String text) {
        return getPinyin(text);
    }

    /**
     * 各字拼音的首字母，如 "张三" -> "zs"
     */
    public String getPinyinInitials(String text) {
        StringBuilder sb = new StringBuilder();
        for (String s : syllables(text)) {
            if (s.length() > 0) {
                sb.append(s.charAt(0));
            }
        }
        return sb.toString();
    }

    public String toPinyinInitials(String text) {
        return getPinyinInitials(text);
    }

    public String getInitials(String text) {
        return getPinyinInitials(text);
    }
}
