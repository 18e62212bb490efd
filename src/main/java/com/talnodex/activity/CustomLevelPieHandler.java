/*
 * Updates the chart screen of CustomLevelPieActivityOld from messages posted by the response
 * handler and the JavaScript bridge. Before the switch, every message dismisses progress, sets the
 * statistics-time label from the shared lastUpdateTime value, shows the web view, hides the error
 * text and clears the enabled flag. Codes 1 to 3 load levelPie.html from external storage and show
 * customer stats, and 2 and 3 add a weak-signal or no-network dialog. Code 4 replaces the chart
 * with a message that no customers are bound, and code 15 opens CustomLevelActivity for a level
 * chosen in the page.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talnodex.exreport.widget.DialogHelper;

import java.util.Date;

class CustomLevelPieHandler extends Handler {

    final CustomLevelPieActivityOld activity;

    CustomLevelPieHandler(final CustomLevelPieActivityOld a) {

        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dissmissProgress();
        if (activity.getShared("lastUpdateTime").equals("")) {
            activity.refreshDateText.setText("统计时间：---");
        } else {
            activity.refreshDateText.setText("统计时间：" + activity.dateFormat.format(
                    new Date(Long.parseLong(activity.getShared("lastUpdateTime")))));
        }
        activity.errorText.setVisibility(View.INVISIBLE);
        activity.webView.setVisibility(View.VISIBLE);
        // Cleared on the first message received, so CustomLevelPieCancelListener stops finishing
        // the activity once any result has arrived.
        if (activity.enabled) {
            activity.enabled = false;
        }
        switch (msg.what) {
            case 1:
                // The chart page is read from a fixed path under the external storage root,
                // rebuilt on each call; cases 2 and 3 load the same file.
                activity.webView.loadUrl(
                        "file://" + Environment.getExternalStorageDirectory() + "/ixnofenClient/local_pie/levelPie.html");
                Toast.makeText(activity.getApplicationContext(), "已经是最新数据", Toast.LENGTH_SHORT).show();
                activity.showCustomerStats();
                break;
            case 2:
                DialogHelper.getInstance(
                        activity).showDialog("提示", "网络信号差，请稍后再试", "确定",
                        new CustomLevelPieRetryListener(this)
                );
                activity.webView.loadUrl(
                        "file://" + Environment.getExternalStorageDirectory() + "/ixnofenClient/local_pie/levelPie.html");
                activity.showCustomerStats();
                break;
            case 3:
                DialogHelper.getInstance(activity).showDialog("提示", "网络未连接，请检查网络设置后重试", "确定",
                        new CustomLevelPieConnectListener(this));
                activity.webView.loadUrl(
                        "file://" + Environment.getExternalStorageDirectory() + "/ixnofenClient/local_pie/levelPie.html");
                activity.showCustomerStats();
                break;
            case 4:
                activity.webView.setVisibility(View.INVISIBLE);
                activity.errorText.setText("您没有绑定客户");
                activity.errorText.setVisibility(View.VISIBLE);
                activity.rankingText.setVisibility(View.INVISIBLE);
                break;
            case 15:
                Intent intent = new Intent(activity.getApplicationContext(), CustomLevelActivity.class);
                // msg.obj is the string the page passed to CustomLevelPieJsBridge.startActivity;
                // it is forwarded unchanged as the typeLevel extra.
                intent.putExtra("typeLevel", msg.obj.toString() + "");
                activity.startActivity(intent);
                break;
        }
    }
}
