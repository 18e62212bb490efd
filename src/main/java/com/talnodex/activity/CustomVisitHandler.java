/*
 * Applies results for CustomVisitActivity on the handler's thread after dismissing the progress
 * indicator. Codes 1 to 3 append the List in msg.obj to customers and refresh the adapter, and 2
 * and 3 first raise a weak-signal or not-connected dialog. Code 4 disables the load-more button
 * and relabels it to say there is no more data.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.exreport.widget.DialogHelper;

import java.util.List;

class CustomVisitHandler extends Handler {

    final CustomVisitActivity activity;

    CustomVisitHandler(final CustomVisitActivity a) {

        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dissmissProgress();
        switch (msg.what) {
            case 1: {
                List temps = (List) msg.obj;
                activity.customers.addAll(temps);
                activity.adapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                DialogHelper
                        .getInstance(activity).showDialog("提示", "网络信号差，请稍后再试",
                        "确定", new CustomVisitRetryListener(this));
                List temps = (List) msg.obj;
                activity.customers.addAll(temps);
                activity.adapter.notifyDataSetChanged();
                break;
            }
            case 3: {
                DialogHelper.getInstance(activity).showDialog("提示", "网络未连接", "确定",
                        new CustomVisitConnectListener(this));
                // The list is appended even after the dialog, so its rows show behind it;
                // appending rather than replacing lets pages accumulate.
                List temps = (List) msg.obj;
                activity.customers.addAll(temps);
                activity.adapter.notifyDataSetChanged();
                break;
            }
            case 4:
                activity.moreButton.setText("没有更多数据了");
                activity.moreButton.setEnabled(false);
                break;
        }
    }
}
