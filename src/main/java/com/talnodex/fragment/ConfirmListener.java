package com.talnodex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * A tap on a contact's phone number opens the dialer with it.
 */
class ConfirmListener implements View.OnClickListener {
    final CustomerDataFragment fragment;
    final String phone;

    ConfirmListener(CustomerDataFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
