/*
 * Opens an SMS composer addressed to the contact's number by sending an ACTION_SENDTO intent with
 * an smsto: URI, which lets the system pick the messaging app.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 发信事件
 */
class ContactDetailSmsListener implements View.OnClickListener {

    /**
     * 界面引用
     */
    final ContactDetailActivity activity;

    /**
     * 电话号码
     */
    final String phone;

    /**
     * 构造
     */
    ContactDetailSmsListener(ContactDetailActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        // The number is appended unchanged after the scheme.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        activity.startActivity(smsIntent);
    }

}
