/*
 * Closes the contact detail screen when its back button is tapped, without setting a result or
 * logging.
 */
package com.talnodex.activity;

import android.view.View;

/**
 * 联系人详情返回事件
 */
class ContactDetailBackListener implements View.OnClickListener {

    /**
     * 实例引用
     */
    final ContactDetailActivity activity;

    /**
     * 构造
     */
    ContactDetailBackListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
