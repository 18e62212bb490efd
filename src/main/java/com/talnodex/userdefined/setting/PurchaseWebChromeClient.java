/*
 * Mirrors WebView loading progress into PurchaseActivity. Each update sets the window progress,
 * shows the activity's bar with the new value, and hides the bar once it reaches its maximum.
 */
package com.talnodex.userdefined.setting;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PurchaseWebChromeClient extends WebChromeClient {
    final PurchaseActivity activity;

    PurchaseWebChromeClient(PurchaseActivity purchaseActivity) {
        this.activity = purchaseActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.setProgress(progress);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(progress);
        activity.progressBar.setMax(100);
        System.out.println("--------------------progress:" + progress);
        System.out.println("mProgressBar.getProgress()=======" + activity.progressBar.getProgress());
        // With max 100, a value of 40 keeps the bar visible and 100 hides it. Any later update
        // makes it visible again.
        if (activity.progressBar.getProgress() == activity.progressBar.getMax()) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

}
