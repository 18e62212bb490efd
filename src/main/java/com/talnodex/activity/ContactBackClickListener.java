/*
 * Back button on the contact screen: finishes the activity and then logs the click. finish only
 * schedules teardown, so the log call still runs.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

/**
 * 返回点击事件
 */
class ContactBackClickListener implements View.OnClickListener {

    /**
     * 界面实例
     */
    final ContactActivity activity;

    /**
     * 构造
     */
    ContactBackClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 销毁当前的活动
        activity.finish();
        UserTrackLogger.logButtonClick("fh");
    }

}
