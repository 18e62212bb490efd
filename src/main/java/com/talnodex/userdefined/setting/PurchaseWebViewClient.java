package com.talnodex.userdefined.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 购买页面内的链接在本 WebView 中打开
 */
class PurchaseWebViewClient extends WebViewClient {
    final PurchaseActivity activity;

    PurchaseWebViewClient(PurchaseActivity purchaseActivity) {
        this.activity = purchaseActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
