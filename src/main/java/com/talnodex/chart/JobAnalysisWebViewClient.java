/*
 * Ends a chart load: when the WebView finishes a page, it lets the base client run first, then
 * re-enables the refresh button and dismisses the progress dialog.
 */
package com.talnodex.chart;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class JobAnalysisWebViewClient extends WebViewClient
{
    final JobAnalysisActivity activity;
    
    JobAnalysisWebViewClient(JobAnalysisActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        activity.refreshButton.setEnabled(true);
        activity.dissmissProgress();
    }
}
