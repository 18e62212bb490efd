/*
 * Closes the contact list screen when its back button is tapped, without setting a result or
 * logging.
 */
package com.talnodex.activity;

import android.view.View;

/**
 * 联系人列表返回事件
 */
class ContactListBackListener implements View.OnClickListener {

    /**
     * 实例
     */
    final ContactListActivity activity;

    /**
     * 构造
     */
    ContactListBackListener(ContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
