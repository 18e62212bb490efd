/*
 * Returns true for every URL the page tries to open, so links and redirects are neither loaded in
 * the WebView nor handed to another app.
 */
package com.talnodex.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 套餐WebViewClient
 */
class SetMealWebViewClient extends WebViewClient {

    /**
     * 实例
     */
    final ChooseSetMealActivity activity;

    /**
     * 构造
     */
    SetMealWebViewClient(ChooseSetMealActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading (WebView view, String url) {
        return true;
    }

}
