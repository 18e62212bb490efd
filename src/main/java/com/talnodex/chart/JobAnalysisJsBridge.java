/*
 * Exposes startActivity, taking an employee code, to page JavaScript through the WebView bridge
 * for JobAnalysisActivity.
 */
package com.talnodex.chart;

import android.webkit.JavascriptInterface;

final class JobAnalysisJsBridge 
{
    final JobAnalysisActivity activity;
    
    JobAnalysisJsBridge(JobAnalysisActivity activity)
    {
        this.activity = activity;
    }
    
    @JavascriptInterface
    public void startActivity(String employeeCode)
    {
    }
}
