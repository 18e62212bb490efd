/*
 * Passes WebView load progress on to the owning activity's window progress indicator.
 */
package com.talnodex.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TaskDetailVisitWebChromeClient extends WebChromeClient  {
	
    final TaskDetailVisitCustomerActivity activity;
    
	TaskDetailVisitWebChromeClient(TaskDetailVisitCustomerActivity activity){
	    this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
        // WebView gives 0 to 100 but Activity.setProgress takes 0 to 10000, so 75 becomes 7500.
        activity.setProgress(newProgress * 100);
	}
}
