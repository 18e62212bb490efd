/*
 * WebChromeClient that shows page loading progress in the activity's loading bar, making the bar
 * visible on each update and hiding it once progress reaches the bar's maximum.
 */
package com.talnodex.plugin;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    final PluginActivity activity;

    ProgressChromeClient(PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.loadingBar.setVisibility(View.VISIBLE);
        activity.loadingBar.setProgress(newProgress);
        // Compares against getMax rather than a fixed 100, and reads the progress back as the bar
        // stored it.
        if (activity.loadingBar.getProgress() == activity.loadingBar.getMax()) {
            activity.loadingBar.setVisibility(View.GONE);
        }
    }
}
