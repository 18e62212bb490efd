/*
 * Provides static lifecycle, event and error hooks whose bodies are empty, so calling them has no
 * effect.
 */
package com.talnodex.util;

import android.content.Context;

public class EmptyHooks {
    public static void onStart(Context context) {

    }

    public static void onStop(Context context) {

    }

    public static void onEvent(String key) {

    }

    public static void onError(String msg) {
    }
}
