/*
 * Shows the customer count from msg.obj on the fragment's first count view. obj must be a non-null
 * Integer because it is cast and unboxed.
 */
package com.talnodex.fragment;

import android.os.Handler;
import android.os.Message;

class CustomerCountHandler extends Handler {
    final CustomerFragment fragment;

    CustomerCountHandler(CustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int count = (Integer) msg.obj;
        fragment.customerCountView1.setText("已有" + count + "家客户");
    }
}
