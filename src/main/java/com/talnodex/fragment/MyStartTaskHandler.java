/*
 * Main-thread handler for the started-task list, matching the received-task handler except that
 * codes 1 and 2 replace or append tasks; 3 and 4 show toasts for no connection and weak signal.
 */
package com.talnodex.fragment;

import android.os.Handler;
import android.os.Message;

import com.talnodex.util.ToastUtil;

import java.util.List;

class MyStartTaskHandler extends Handler {
    final MyStartTaskFragment fragment;

    MyStartTaskHandler(MyStartTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every code, including unknown ones, so the refresh indicator is closed after
        // any reply.
        this.fragment.refreshLayout.refreshComplete();
        switch (msg.what) {
            case 1:
                // msg.obj must be a non-null List; the batch size, not the total, is passed to
                // updateHasMore.
                List responseTasks = (List) msg.obj;
                this.fragment.adapter.setTasks(responseTasks);
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.updateHasMore(responseTasks.size());
                return;
            case 2:
                List moreTasks = (List) msg.obj;
                this.fragment.adapter.appendTasks(moreTasks);
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.updateHasMore(moreTasks.size());
                return;
            case 3:
                ToastUtil.show(this.fragment.activity.getApplicationContext(), "网络未连接，请检查网络设置后重试");
                return;
            case 4:
                ToastUtil.show(this.fragment.activity.getApplicationContext(), "网络信号差，请稍后再试");
                return;
            default:
                return;
        }
    }
}
