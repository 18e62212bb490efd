/*
 * Passes WebView load progress on to the owning activity's window progress indicator.
 */
package com.talnodex.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TaskDetailPublishWebChromeClient extends WebChromeClient  {
	
    final TaskDetailPublishPersonInfoActivity activity;
    
	TaskDetailPublishWebChromeClient(TaskDetailPublishPersonInfoActivity activity){
	    this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
        // WebView reports 0 to 100 while Activity.setProgress expects 0 to 10000, so a page at 50
        // becomes 5000.
        activity.setProgress(newProgress * 100);
	}
}
