/*
 * Recomputes the activity's viewHeight from the WebView's measured height on every global layout
 * pass.
 */
package com.talnodex.activity;

import android.view.ViewTreeObserver;

class FranchiserLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final FranchiserAnalysisActivity	activity;
	
	FranchiserLayoutListener (final FranchiserAnalysisActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onGlobalLayout() {
		// 图表高度取 WebView 高度的三分之二
		this.activity.viewHeight = this.activity.webView.getMeasuredHeight() / 3 * 2;
		System.out.println("高：" + this.activity.viewHeight + "宽" + this.activity.viewWidth);
		// Example: a measured height of 700 gives 700 / 3 * 2 = 466 with integer division. Since
		// 466 is above 440, viewHeight becomes 233.
		if (this.activity.viewHeight > 440) {
			this.activity.viewHeight = this.activity.viewHeight / 2;
		}
	}
}
