package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.text.Spannable;

public class SmileUtils {

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * The text as a Spannable for a TextView; the app ships no expression images to put in.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return spannableFactory.newSpannable(text == null ? "" : text);
    }
}
