/*
 * Confirm button of the custom-label dialog. It accepts the trimmed input only when it is not
 * empty, then closes the dialog and hands the label to the activity.
 */
package com.talnodex.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 标签对话框确认事件
 */
class ContactLabelConfirmListener implements View.OnClickListener {

    /**
     * 实例
     */
    final ContactLabelActivity activity;

    /**
     * 输入框
     */
    final EditText input;

    /**
     * 提示控件
     */
    final TextView errorView;

    /**
     * 对话框
     */
    final Dialog dialog;

    /**
     * 构造实例
     */
    ContactLabelConfirmListener(ContactLabelActivity activity, EditText input, TextView errorView, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.errorView = errorView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // After trimming, input of only spaces counts as empty. For example, "  " shows the error
        // text instead of saving a blank label.
        String content = input.getText().toString().trim();
        if (content.isEmpty()) {
            errorView.setText("标签不能为空哦");
            errorView.setVisibility(View.VISIBLE);
        } else {
            dialog.dismiss();
            activity.returnResult(content);
        }
    }

}
