/*
 * Lets the web page report the chosen plan and payment details. The method exposed to JavaScript
 * stores the values on the activity and posts message 3 to the activity's handler.
 */
package com.talnodex.activity;

import android.os.Message;
import android.webkit.JavascriptInterface;

/**
 * 套餐页面JS接口
 */
final class SetMealJsBridge {

    /**
     * 界面实例
     */
    final ChooseSetMealActivity activity;

    /**
     * 构造
     */
    SetMealJsBridge(ChooseSetMealActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void setTotalPrice(int mealId, String mealCode, String orderNo, String payChannel, String couponCode,
                              String referrer) {
        activity.mealId = mealId;
        activity.mealCode = mealCode;
        activity.orderNo = orderNo;
        activity.payChannel = payChannel;
        activity.couponCode = couponCode;
        activity.referrer = referrer;
        // JavaScript interface calls do not arrive on the UI thread, so the views are updated
        // through the handler rather than here.
        Message msg = new Message();
        msg.what = 3;
        activity.handler.sendMessage(msg);
    }

}
