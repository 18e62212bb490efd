/*
 * Global layout callback that derives chartHeight from the web view's measured height on each
 * layout pass.
 */
package com.talnodex.activity;

import android.view.ViewTreeObserver;

class VisitPieLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    final CustomVisitPieActivityOld activity;
    
    VisitPieLayoutListener(CustomVisitPieActivityOld activity) {
        this.activity = activity;
    }
    
    @Override
    public void onGlobalLayout() {
        // The division is done first in integers. A height of 700 gives 233*2=466, which is over
        // 440 and is halved to 233; a height of 600 gives 400 and is kept.
        activity.chartHeight = activity.webView.getMeasuredHeight() / 3 * 2;
        System.out.println("高：" + activity.chartHeight + "宽" + activity.chartWidth);
        if (activity.chartHeight > 440) {
            activity.chartHeight = activity.chartHeight / 2;
        }
    }
    
}
