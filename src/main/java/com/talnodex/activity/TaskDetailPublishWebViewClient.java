/*
 * Keeps the page's WebView where it is by refusing every navigation request made from the page.
 */
package com.talnodex.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TaskDetailPublishWebViewClient extends WebViewClient {
    
    final TaskDetailPublishPersonInfoActivity activity;
    
	TaskDetailPublishWebViewClient(TaskDetailPublishPersonInfoActivity activity){
	    this.activity = activity;
	}
	
	/** 拦截页面内的所有链接跳转 **/
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true marks the URL as handled by the app, so WebView neither loads it nor
		// passes it on.
		return true;
	}
	
}
