/*
 * Hides the label dialog's error hint as soon as the text changes, so a message shown for empty
 * input disappears once the user types again.
 */
package com.talnodex.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * 标签文本改变事件
 */
class ContactLabelTextWatcher implements TextWatcher {

    /**
     * 实例
     */
    final ContactLabelActivity activity;

    /**
     * 错误提示
     */
    final TextView hintView;

    /**
     * 构造
     */
    ContactLabelTextWatcher(ContactLabelActivity activity, TextView hintView) {
        this.activity = activity;
        this.hintView = hintView;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE keeps the hint's space, so the dialog does not change size when the hint
        // toggles.
        hintView.setVisibility(View.INVISIBLE);
    }

}
