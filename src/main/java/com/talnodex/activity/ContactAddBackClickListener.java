/*
 * Back button on the add-contact screen: records the click under tracking id fh and closes the
 * activity without setting a result.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

/**
 * 添加联系人返回事件
 */
class ContactAddBackClickListener implements View.OnClickListener {

    /**
     * 界面引用
     */
    final ContactAddActivity activity;

    /**
     * 构造器
     */
    ContactAddBackClickListener(ContactAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("fh");
        activity.finish();
    }

}
