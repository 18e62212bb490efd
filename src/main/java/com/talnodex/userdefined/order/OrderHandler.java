/*
 * Dispatches results for the order screen. Background loaders and HTTP callbacks post messages
 * here, and each case updates the activity's fields and views. It is created as an activity field,
 * so it handles messages on the thread that built the activity.
 */
package com.talnodex.userdefined.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class OrderHandler extends Handler {

    final OrderManagerActivity activity;

    OrderHandler(OrderManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message first closes the progress dialog and stops the pull-to-refresh spinner,
        // whatever its code.
        activity.dissmissProgress();
        activity.refreshLayout.refreshComplete();

        switch (msg.what) {
            // A finished sync delivers the reloaded list. It is stored, then redrawn through a
            // separate 1001 message, so this path and refreshOrders share the same redraw step.
            case 1048592:
                activity.orders = ((ArrayList) msg.obj);
                activity.handler.sendEmptyMessage(1001);
                break;
            case 1001:
                activity.dissmissProgress();
                activity.orderListView.setAdapter(activity.orderAdapter);
                activity.orderAdapter.setOrders(activity.orders);
                activity.orderAdapter.notifyDataSetChanged();
                // The empty-list tip shows only when the stored list has no rows. The filter label
                // goes back to all data because both senders of 1001 load the list without a state
                // filter.
                if (activity.orders.size() == 0) {
                    activity.tipsText.setVisibility(View.VISIBLE);
                } else {
                    activity.tipsText.setVisibility(View.GONE);
                }
                activity.stateSpinner.setText("全部数据");
                break;
            case 9437200:
                activity.hideProgress();
                activity.showOrderDetail("订单详情", (String) msg.obj);
                break;
            case 9437201:
                activity.hideProgress();
                activity.showOrderDetail("订单详情", "内容获取失败...");
                break;
            // Posted by OrderLoader when no network is available.
            case 1048595:
                activity.hideProgress();
                activity.showMessageDialog("提示",
                        "网络未连接，请检查网络设置后重试", "确定");
                break;
            case 1048593:
                activity.hideProgress();
                activity.showMessageDialog("提示", "网络信号差，请稍后再试", "确定");
                break;
            // Posted by OrderLoadListener when a sync fails. The reloaded list in obj is not used
            // here.
            case 1048594:
                activity.hideProgress();
                activity.showMessageDialog("提示", "连接服务器超时，请重试", "确定");
                break;
        }
    }
}
