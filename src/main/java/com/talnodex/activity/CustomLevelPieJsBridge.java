/*
 * Exposes startActivity to JavaScript in the web view. Bridge calls do not run on the main thread,
 * so the string is posted as what 15 to uiHandler, which starts the screen.
 */
package com.talnodex.activity;

import android.os.Message;
import android.webkit.JavascriptInterface;

final class CustomLevelPieJsBridge {

    final CustomLevelPieActivityOld activity;

    CustomLevelPieJsBridge(final CustomLevelPieActivityOld a) {

        activity = a;
    }

    @JavascriptInterface
    public void startActivity(String msg) {
        Message message = activity.uiHandler.obtainMessage();
        message.obj = msg;
        message.what = 15;
        activity.uiHandler.sendMessage(message);
    }
}
