/*
 * Sizes the pie chart from the web view once it has been laid out, storing two thirds of its
 * height and width on the activity.
 */
package com.talnodex.activity;

import android.os.Build;
import android.view.ViewTreeObserver;

class CustomLevelPieLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CustomLevelPieActivityOld activity;

    CustomLevelPieLayoutListener(final CustomLevelPieActivityOld a) {

        activity = a;
    }

    @Override
    public void onGlobalLayout() {
        activity.height = activity.webView.getHeight() / 3 * 2;
        activity.chartWidth = activity.webView.getWidth() / 3 * 2;
        System.out.println("高：" + activity.height + "宽" + activity.chartWidth);
        // Tall views are halved again: a view 900 px high gives 600, which exceeds 440 and becomes
        // 300.
        if (activity.height > 440) {
            activity.height = activity.height / 2;
        }
        if (Build.VERSION.SDK_INT >= 16) {
            activity.webView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
        }
    }
}
