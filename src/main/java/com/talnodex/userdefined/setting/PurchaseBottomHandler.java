package com.talnodex.userdefined.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * what 1 显示底部栏，0 隐藏
 */
class PurchaseBottomHandler extends Handler {
    final PurchaseActivity activity;

    PurchaseBottomHandler(PurchaseActivity purchaseActivity) {
        this.activity = purchaseActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.bottomLayout.setVisibility(msg.what == 1 ? View.VISIBLE : View.GONE);
    }
}
