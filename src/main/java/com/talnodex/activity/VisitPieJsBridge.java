/*
 * Object exposed to the old pie page's script. startActivity does not act directly: it posts the
 * given text to the activity's handler as message 15, because WebView calls bridge methods off the
 * main thread.
 */
package com.talnodex.activity;

import android.os.Message;
import android.webkit.JavascriptInterface;

final class VisitPieJsBridge {
    
    final CustomVisitPieActivityOld activity;
    
    VisitPieJsBridge(CustomVisitPieActivityOld activity) {
        this.activity = activity;
    }
    
    /*
     * 跳转到客户列表，传入被拜访数 参照：未拜访客户,一次,两次，三次，多次
     */
    @JavascriptInterface
    public void startActivity(String time) {
        Message msg = activity.handler.obtainMessage();
        msg.obj = time;
        msg.what = 15;
        activity.handler.sendMessage(msg);
    }
    
}
