/*
 * Dispatches login messages on the handler's looper thread. One code passes the message payload to
 * the activity's IM data parser. Three others show the timeout, network error or no-network toast.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.management.R;

/**
 * 登录数据处理
 */
class ContactInfoLoginHandler extends Handler {

    /**
     * 实例
     */
    final ContactInfoActivity activity;

    /**
     * 构造
     */
    ContactInfoLoginHandler(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case 417793:
                // msg.obj must be a String here, or the cast throws.
                activity.parseImData((String) msg.obj);
                break;
            case 417794:
                activity.showToast(activity.getResources().getString(R.string.log_in_time_out));
                break;
            case 417795:
                activity.showToast(activity.getResources().getString(R.string.log_in_net_error));
                break;
            case 417796:
                activity.showToast(activity.getResources().getString(R.string.log_in_no_net));
                break;
        }
    }

}
