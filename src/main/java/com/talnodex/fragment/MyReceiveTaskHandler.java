/*
 * Main-thread handler for the received-task list: every message first ends the pull-to-refresh,
 * then codes 3 and 4 show network-failure toasts and 11 and 12 replace or extend the adapter's
 * tasks.
 */
package com.talnodex.fragment;

import android.os.Handler;
import android.os.Message;

import com.talnodex.util.ToastUtil;

import java.util.List;

class MyReceiveTaskHandler extends Handler {
    final MyReceiveTaskFragment fragment;

    MyReceiveTaskHandler(MyReceiveTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        this.fragment.refreshLayout.refreshComplete();
        // Unknown codes still end the refresh, because refreshComplete runs before the switch.
        switch (msg.what) {
            case 3:
                ToastUtil.show(this.fragment.activity.getApplicationContext(), "网络未连接，请检查网络设置后重试");
                return;
            case 4:
                ToastUtil.show(this.fragment.activity.getApplicationContext(), "网络信号差，请稍后再试");
                return;
            case 11:
                // msg.obj must be a non-null List, or the cast or size call throws; 11 replaces
                // the list and 12 below appends a page.
                List responseTasks = (List) msg.obj;
                this.fragment.adapter.setTasks(responseTasks);
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.updateHasMore(responseTasks.size());
                return;
            case 12:
                List moreTasks = (List) msg.obj;
                this.fragment.adapter.appendTasks(moreTasks);
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.updateHasMore(moreTasks.size());
                return;
            default:
                return;
        }
    }
}
