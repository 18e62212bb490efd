/*
 * Turns messages posted for the accompany list screen into UI updates: every message first closes
 * the progress dialog and stops pull-to-refresh, then msg.what chooses between loading a new list
 * into the adapter and showing a timeout or no-network prompt.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * activity 列表处理服务信息
 */
class AccompanyListHandler extends Handler {

    final AccompanyListActivity activity;

    AccompanyListHandler(AccompanyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(final Message msg) {
        activity.dissmissProgress();
        activity.refreshLayout.stopRefresh();
        switch (msg.what) {
            case 65537: {
                // obj must hold a List for this case; the cast is unchecked and the list replaces
                // the adapter's data.
                List list = (List) msg.obj;
                activity.adapter.setOrgs(list);// 更新内容
                activity.adapter.notifyDataSetChanged(); // 通知adapter更新内容
                break;
            }
            case 65538:
                activity.showSelector("提示", "连接服务器超时，请重试", "确定");
                break;
            case 65539:
                activity.showSelector("提示", "网络未连接，请检查网络设置后重试", "确定");
                break;
        }
    }
}
