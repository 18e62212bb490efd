package com.talnodex.userdefined.setting;

import android.webkit.JavascriptInterface;

/**
 * 页面通过 JavaScriptClient 控制底部"立即开通"栏的显示：1 显示，其他 隐藏。
 * 调用来自 WebView 的 JS 线程，交给 PurchaseBottomHandler 在主线程处理。
 */
class PurchaseJavaScriptInterface {
    final PurchaseActivity activity;

    PurchaseJavaScriptInterface(PurchaseActivity purchaseActivity) {
        this.activity = purchaseActivity;
    }

    @JavascriptInterface
    public void showBottom(int show) {
        activity.handler.sendEmptyMessage(show == 1 ? 1 : 0);
    }
}
