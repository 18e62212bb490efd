/*
 * Holds a FranchiserAnalysisActivity, and its startActivity method carries JavascriptInterface so
 * WebView page scripts can call it by name.
 */
package com.talnodex.activity;

import android.webkit.JavascriptInterface;

final class FranchiserJsBridge {
	final FranchiserAnalysisActivity	activity;

	FranchiserJsBridge (final FranchiserAnalysisActivity activity) {
		this.activity = activity;
	}
	
	@JavascriptInterface
	public void startActivity(final String clazz) {
	}
}
