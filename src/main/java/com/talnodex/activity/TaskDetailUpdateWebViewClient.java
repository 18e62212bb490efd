/*
 * Keeps the page's WebView in place by refusing every navigation request made from the page.
 */
package com.talnodex.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TaskDetailUpdateWebViewClient extends WebViewClient {
    
    final TaskDetailUpdateVersionActivity activity;
    
	TaskDetailUpdateWebViewClient(TaskDetailUpdateVersionActivity activity){
	    this.activity = activity;
	}
	
	/** 拦截页面内的所有链接跳转 **/
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells WebView the app handled the URL, so it is not loaded or handed
		// elsewhere.
		return true;
	}
	
}
