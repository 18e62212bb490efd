/*
 * Updates the plan screen on the UI thread after the JS bridge posts message 3. It shows the meal
 * id in the total price text and reveals the bottom layout.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.management.R;

/**
 * 套餐价格更新事件
 */
class SetMealPriceHandler extends Handler {

    /**
     * 实例引用
     */
    final ChooseSetMealActivity activity;

    /**
     * 构造
     */
    SetMealPriceHandler(ChooseSetMealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        switch (msg.what) {
            case 3:
                activity.totalPriceView.setText("合计:  " + activity.mealId + "  元");
                activity.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                break;
        }
    }

}
