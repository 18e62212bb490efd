/*
 * The single place where SalesExecutiveActivity's UI changes. Every message first closes the
 * progress dialog and ends the pull-to-refresh animation. Code 1001 rebinds the list. The network
 * and sync failure codes show an alert. The success code stores the list carried in msg.obj and
 * loops back through 1001.
 */
package com.talnodex.userdefined.promotion.execute;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

class SalesExecutiveHandler extends Handler {
final SalesExecutiveActivity activity;

    SalesExecutiveHandler(SalesExecutiveActivity salesExecutiveActivity) {
        activity = salesExecutiveActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every message, so both results and errors stop the progress indicators.
        activity.dissmissProgress();
        activity.refreshLayout.refreshComplete();
        switch (msg.what) {
            case 1001: // 刷新列表
                activity.adapter.setData(activity.salesList);
                activity.listView.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
                // An empty list shows the tips text; otherwise the text is hidden.
                if (activity.salesList.size() == 0) {
                    activity.tipsText.setVisibility(View.VISIBLE);
                    return;
                } else {
                    activity.tipsText.setVisibility(View.GONE);
                }
                break;
            case 1048595: // 网络未连接
                activity.showDialog("提示", "网络未连接，请检查网络设置后重试", "确定");
                return;
            case 1048594: // 同步失败
                activity.showDialog("提示", "连接服务器超时，请重试", "确定");
                return;
            case 1048593: // 网络信号差
                activity.showDialog("提示", "网络信号差，请稍后再试", "确定");
                return;
            case 1048592: // 同步成功，已读取缓存数据
                // Stores the list and reposts it as 1001 so that synced data and cached data
                // render through the same code.
                activity.salesList = (ArrayList<HashMap<String, Object>>)msg.obj;
                activity.handler.sendEmptyMessage(1001);
                break;

        }
    }
}
