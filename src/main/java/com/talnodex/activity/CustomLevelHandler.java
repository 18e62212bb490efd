/*
 * Applies background results to CustomLevelActivity on the handler's thread. Every message
 * dismisses the progress indicator and refreshes the statistics-time label from the shared value
 * customLevelLastTime before msg.what is examined. Codes 1 to 3 append the List in msg.obj to
 * levelCustomers and notify the adapter, and codes 2 and 3 also raise a weak-signal or no-network
 * dialog. Code 4 disables the load-more button.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.exreport.widget.DialogHelper;

import java.util.Date;
import java.util.List;

class CustomLevelHandler extends Handler {

    final CustomLevelActivity activity;

    CustomLevelHandler(final CustomLevelActivity a) {

        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dissmissProgress();
        // An empty stored value gives a dashed placeholder; otherwise the value is parsed as epoch
        // milliseconds, so a non-numeric entry throws NumberFormatException.
        if (!activity.getShared("customLevelLastTime").equals("")) {
            activity.lastUpdateView.setText("统计时间："
                    + activity.dateFormat.format(new Date(Long.parseLong(activity
                    .getShared("customLevelLastTime")))));
        } else {
            activity.lastUpdateView.setText("统计时间：---");
        }
        switch (msg.what) {
            case 1: {
                List temps = (List) msg.obj;
                // addAll appends rather than replaces, so successive pages accumulate; a null obj
                // throws here.
                activity.levelCustomers.addAll(temps);
                activity.levelAdapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                // The dialog is shown first, but the list in obj is still appended, so its rows
                // appear behind the dialog.
                DialogHelper.getInstance(activity).showDialog("提示",
                        "网络信号差，请稍后再试", "确定",
                        new CustomLevelRetryListener(this));
                List temps = (List) msg.obj;
                activity.levelCustomers.addAll(temps);
                activity.levelAdapter.notifyDataSetChanged();
                break;
            }
            case 3: {
                DialogHelper.getInstance(activity).showAlertDialog(
                        "提示", "网络未连接，请检测网络设置后重试",
                        "确定", new CustomLevelConnectListener(this));
                List temps = (List) msg.obj;
                activity.levelCustomers.addAll(temps);
                activity.levelAdapter.notifyDataSetChanged();
                break;
            }
            case 4:
                activity.moreButton.setText("没有更多数据了");
                activity.moreButton.setEnabled(false);
                break;
        }
    }
}
