package com.talnodex.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 标签对话框关闭事件
 */
class ContactLabelDismissListener implements View.OnClickListener {

    /**
     * 实例
     */
    final ContactLabelActivity activity;

    /**
     * 对话框实例
     */
    final Dialog dialog;

    /**
     * 构造
     */
    ContactLabelDismissListener(ContactLabelActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    /**
     * Closes the dialog only; no label is returned.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
