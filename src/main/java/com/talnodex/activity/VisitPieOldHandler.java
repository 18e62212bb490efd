/*
 * Handler behind the old visit pie screen that turns result codes into view states. Codes 1 and 3
 * fill the average and date labels and load the locally written visitPie.html into the web view.
 * Codes 2, 4, 5 and 7 show the no-data text instead, 6 shows a network dialog, and 15 opens
 * CustomVisitActivity for text sent by the page script through VisitPieJsBridge. Every message
 * first dismisses the progress dialog and clears firstLoad, which VisitPieCancelListener reads.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talnodex.customer.dao.PieData;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.util.TimeUtils;

class VisitPieOldHandler extends Handler {
    
    final CustomVisitPieActivityOld activity;
    
    VisitPieOldHandler(CustomVisitPieActivityOld activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        activity.dissmissProgress();
        // The default state is web view shown and error text hidden; the no-data cases reverse it.
        activity.errorText.setVisibility(View.INVISIBLE);
        activity.webView.setVisibility(View.VISIBLE);
        if (activity.firstLoad) {
            activity.firstLoad = false;
        }
        switch (msg.what) {
        case 1:
        {
            if (msg.obj != null) {
                PieData obj = (PieData) msg.obj;
                activity.averageText.setText("客户被拜访均值" + obj.getAverageVisit() + "次");
                activity.refreshDateText.setText("统计时间：" + obj.getNewDate());
                // levelFilter keeps the statistics date, and case 15 passes it on as the newDate
                // extra.
                activity.levelFilter = obj.getNewDate();
                // arg1 is 11 only when VisitPieResponseHandler has a fresh server result. Loader
                // messages leave it at 0 and show no toast.
                if (msg.arg1 == 11) {
                    Toast.makeText(activity.getApplicationContext(), "已是最新数据", Toast.LENGTH_SHORT).show();
                }
            }
            activity.webView.setVisibility(View.VISIBLE);
            // The senders shown here write the page with writeHtmlPage before sending code 1 or 3,
            // so this load displays the current data.
            activity.webView.loadUrl("file://" + Environment.getExternalStorageDirectory()
                    + "/ixnofenClient/local_pie/visitPie.html");
            break;
        }
        case 2:
            activity.errorText.setVisibility(View.VISIBLE);
            activity.errorText.setText("无拜访数据");
            activity.averageText.setText("");
            activity.webView.setVisibility(View.INVISIBLE);
            break;
        case 3:// error but with local cache
        {
            // Network availability only decides the dialog text. The cached data in msg.obj is
            // still displayed beneath the dialog.
            if (TimeUtils.isNetworkAvailable(activity)) {
                DialogHelper.getInstance(activity).showMessage(
                        "提示",
                        "网络信号差，未更新到最新数据，请稍后再试",
                        "确定",
                        new VisitPieRetryDialogListener(this));
            } else {
                DialogHelper.getInstance(activity).showMessage(
                        "提示",
                        "网络未连接，请检查网络设置后重试",
                        "确定",
                        new VisitPieNetDialogListener(this));
            }
            if (msg.obj != null) {
                PieData obj = (PieData) msg.obj;//slow network lead to refresh data fail ,so show old data
                activity.averageText.setText("客户被拜访均值" + obj.getAverageVisit() + "次");
                activity.refreshDateText.setText("统计时间：" + obj.getNewDate());
                activity.levelFilter = obj.getNewDate();
            }
            activity.webView.setVisibility(View.VISIBLE);
            activity.webView.loadUrl("file://" + Environment.getExternalStorageDirectory()
                    + "/ixnofenClient/local_pie/visitPie.html");
            break;
        }
        // This ends in the same view state as codes 2 and 5.
        case 4://local cache but no such customer table
        {

            activity.webView.setVisibility(View.INVISIBLE);
            activity.errorText.setVisibility(View.VISIBLE);
            activity.averageText.setText("");
            activity.errorText.setText("无拜访数据");
            activity.webView.setVisibility(View.INVISIBLE);
            break;
        }
        case 5://no customer for such server condition
        {
            activity.errorText.setVisibility(View.VISIBLE);
            activity.averageText.setText("");
            activity.errorText.setText("无拜访数据");
            activity.webView.setVisibility(View.INVISIBLE);
            break;
        }
        // Only the web view is hidden here; the labels keep whatever they showed before.
        case 6://server error with no local cache
        {
            DialogHelper.getInstance(activity).showMessage("提示", "网络信号差，请稍后再试", "确定",
                    new VisitPieErrorDialogListener(this));
            activity.webView.setVisibility(View.INVISIBLE);
            break;
        }
        case 7: {
            Toast.makeText(activity.getApplicationContext(), "无该等级客户", Toast.LENGTH_SHORT).show();
            activity.errorText.setVisibility(View.VISIBLE);
            activity.averageText.setText("");
            activity.errorText.setText("无拜访数据");
            activity.webView.setVisibility(View.INVISIBLE);
            break;
        }
        case 15:// show the list activity
        {
            Intent i = new Intent(activity.getApplicationContext(), CustomVisitActivity.class);
            // An enabled monthBtn selects the week list type; otherwise the month list type is
            // used.
            if (activity.monthBtn.isEnabled()) {
                i.putExtra("type", "visitCountListWeek");
            } else {
                i.putExtra("type", "visitCountListMonth");
            }
            i.putExtra("newDate", activity.levelFilter);
            String visitNum = msg.obj.toString();
            // Digits are tested from 0 upward, so text holding several digits, such as "10", maps
            // to zero. Text with none of 0 to 4 adds no visitNum extra.
            if (visitNum.contains("0")) {
                i.putExtra("visitNum", "zero");
            } else if (visitNum.contains("1")) {
                i.putExtra("visitNum", "one");
            } else if (visitNum.contains("2")) {
                i.putExtra("visitNum", "two");
            } else if (visitNum.contains("3")) {
                i.putExtra("visitNum", "three");
            } else if (visitNum.contains("4")) {
                i.putExtra("visitNum", "four");
            }
            // The level label 全部 is sent as an empty custLevel; any other level is sent by its
            // name.
            if (activity.selectedLevel.equals("全部")) {
                i.putExtra("custLevel", "");
            } else {
                i.putExtra("custLevel", activity.selectedLevel);
            }
            activity.startActivity(i);

            break;
        }
        default:
            break;
        }
    }
    
}
