/*
 * When the popup closes, this calls the customer message fragment's updateItem with -1, a value
 * that no list position takes.
 */
package com.talnodex.fragment;

import android.widget.PopupWindow;

/**
 * 弹出框关闭监听器
 *
 */
class CustomerMsgDismissListener implements PopupWindow.OnDismissListener {

    final CustomerMsgFragment fragment;

    CustomerMsgDismissListener(CustomerMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.updateItem(-1);
    }
}
