/*
 * Feeds page loading progress to the activity's progress bar. WebView's 0 to 100 value is scaled
 * to the window's 0 to 10000 range, so 45 becomes 4500.
 */
package com.talnodex.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 套餐WebChromeClient
 */
class SetMealWebChromeClient extends WebChromeClient {

    /**
     * 实例
     */
    final ChooseSetMealActivity activity;

    /**
     * 构造
     */
    SetMealWebChromeClient(ChooseSetMealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // 设置进度条进度
        activity.setProgress(newProgress * 100);
    }

}
