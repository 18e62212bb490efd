/*
 * Keeps the send button clickable only while the input holds non-blank text and greys it out
 * otherwise; only onTextChanged does any work.
 */
package com.talnodex.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.talnodex.management.R;

/**
 * 客户工作 输入框监听器
 *
 */
class CustomerMsgTextWatcher implements TextWatcher {

    final CustomerMsgFragment fragment;

    CustomerMsgTextWatcher(CustomerMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means input made only of spaces, such as "   ", counts as empty and keeps the
        // button disabled.
        if (s.toString().trim().length() == 0) {
            fragment.sendButton.setClickable(false);
            fragment.sendButton.setTextColor(fragment.getResources().getColor(R.color.work_send_gray));
        } else {
            fragment.sendButton.setClickable(true);
            // The enabled look comes from a whole text appearance style, not from a single colour.
            fragment.sendButton.setTextAppearance(fragment.activity, R.style.im_work_send_comment);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
