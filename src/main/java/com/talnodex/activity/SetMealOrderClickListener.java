/*
 * Confirm button on the plan screen. It builds an order-check URL from the user, company and plan
 * fields set by the web page, then opens OrderConfirmActivity with that URL.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

/**
 * 套餐订单点击事件
 */
class SetMealOrderClickListener implements View.OnClickListener {

    /**
     * 界面实例
     */
    final ChooseSetMealActivity activity;

    /**
     * 构造
     */
    SetMealOrderClickListener(ChooseSetMealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("qr");
        // The current time in milliseconds becomes the timestamp parameter. Parameter names differ
        // from the fields they carry; for example, orderNo is sent as month and mealId as total.
        String url = "http://reg.example/web/?page=mobile&action=check&user="
                + activity.userCode + "&cusname=" + activity.entName + "&timestamp=" + System.currentTimeMillis()
                + "&month=" + activity.orderNo + "&total=" + activity.mealId + "&freem=" + activity.payChannel
                + "&freen=" + activity.referrer + "&orgsum=" + activity.mealCode + "&count=" + activity.couponCode;
        Intent intent = new Intent(activity, OrderConfirmActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

}
