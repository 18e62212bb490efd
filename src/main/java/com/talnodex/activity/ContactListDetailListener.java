/*
 * Opens the contact detail screen for one contact, passing that contact's data string as the
 * result extra.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;

/**
 * 联系人详情事件
 */
class ContactListDetailListener implements View.OnClickListener {

    /**
     * 实例
     */
    final ContactListActivity activity;

    /**
     * 联系人数据
     */
    String result;

    /**
     * 构造实例
     */
    public ContactListDetailListener(ContactListActivity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // 跳转到联系人信息界面
        Intent intent = new Intent(activity.activity, ContactDetailActivity.class);
        // The intent's context is the list activity's activity field, but the launch goes through
        // the list activity itself.
        intent.putExtra("result", result);
        activity.startActivity(intent);
    }

}
