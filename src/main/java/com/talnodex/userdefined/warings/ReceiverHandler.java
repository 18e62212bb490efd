/*
 * Handles result messages on the receiver screen: every message first clears the progress and both
 * refresh indicators, then its what code picks the action. Codes 1048592 and 1048596 replace the
 * activity's warning list with msg.obj and redraw through the adapter, while 1048593 to 1048595
 * show a tip dialog about the network or a server timeout. The loader threads send 1048596; the
 * sync callback sends 1048592 or 1048594.
 */
package com.talnodex.userdefined.warings;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class ReceiverHandler extends Handler {
    final WaringReceiverActivity activity;

    ReceiverHandler(WaringReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs before the switch, so even an unknown code ends the loading indicators.
        activity.dissmissProgress();
        activity.listView.hideRefreshing();
        activity.refreshLayout.finishRefresh();
        switch (msg.what) {
            case 1048592:
                activity.warningList = (ArrayList) msg.obj;
                activity.adapter.notifyDataSetChanged();
                activity.showUpdateTime();
                break;
            case 1048593:
                activity.showDialog("提示", "网络信号差，请稍后再试",
                        "确定");
                activity.showUpdateTime();
                break;
            case 1048594:
                activity.showDialog("提示", "连接服务器超时，请重试",
                        "确定");
                activity.showUpdateTime();
                break;
            case 1048595:
                activity.showDialog("提示", "网络未连接，请检查网络设置后重试",
                        "确定");
                activity.showUpdateTime();
                break;
            // Same list swap as 1048592, but the shown update time is left unchanged.
            case 1048596:
                activity.warningList = (ArrayList) msg.obj;
                activity.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
