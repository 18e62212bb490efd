/*
 * Watches the work input box and makes the fragment's send button clickable only when the text
 * holds something besides whitespace, greying it out otherwise.
 */
package com.talnodex.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.talnodex.management.R;

class IMWorkInputWatcher implements TextWatcher {
    final IMWorkPersonalFragment fragment;

    IMWorkInputWatcher(IMWorkPersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means input such as three spaces counts as empty, so the button stays
        // unclickable and uses the gray send color.
        if (s.toString().trim().length() == 0) {
            this.fragment.sendButton.setClickable(false);
            this.fragment.sendButton.setTextColor(this.fragment.getResources().getColor(R.color.work_send_gray));
            return;
        }
        this.fragment.sendButton.setClickable(true);
        this.fragment.sendButton.setTextColor(this.fragment.getResources().getColor(R.color.light_black));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
