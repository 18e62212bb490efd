/*
 * Opens the system dialer pre-filled with the contact's number. ACTION_DIAL only shows the number,
 * so the user still places the call.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 呼叫事件
 */
class ContactDetailDialListener implements View.OnClickListener {

    /**
     * 实例
     */
    final ContactDetailActivity activity;

    /**
     * 电话号码
     */
    final String phone;

    /**
     * 构造
     */
    ContactDetailDialListener(ContactDetailActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        // 呼叫
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // The phone string is appended to the tel: scheme as it is, with no formatting.
        activity.startActivity(dialIntent);
    }

}
