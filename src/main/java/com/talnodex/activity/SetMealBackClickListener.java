/*
 * Back button on the plan selection screen: logs the click under tracking id fh and finishes the
 * activity.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

/**
 * 套餐返回事件
 */
class SetMealBackClickListener implements View.OnClickListener {

    /**
     * 界面实例
     */
    final ChooseSetMealActivity activity;

    /**
     * 构造
     */
    SetMealBackClickListener(ChooseSetMealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("fh");
        activity.finish();
    }

}
