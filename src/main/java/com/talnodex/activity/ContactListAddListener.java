/*
 * Forwards a tap on the contact list's add button to the activity's onAdd method, passing the
 * tapped view.
 */
package com.talnodex.activity;

import android.view.View;

/**
 * 联系人添加事件
 */
class ContactListAddListener implements View.OnClickListener {

    /**
     * 实例
     */
    final ContactListActivity activity;

    /**
     * 构造
     */
    ContactListAddListener(ContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAdd(v);
    }

}
