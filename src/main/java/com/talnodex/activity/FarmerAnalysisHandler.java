/*
 * Handles the result of a farmer analysis data request on the UI thread. It first hides the
 * progress indicator and shows the stored update time. Then it either shows the web view with a
 * local chart page chosen from the checked radio buttons, or hides the web view and shows an alert
 * dialog for the failure kind carried in msg.what. The chart pages are HTML files in a folder on
 * external storage, loaded through a file URL.
 */
package com.talnodex.activity;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;

class FarmerAnalysisHandler extends Handler {
    final FamerAnalysisActivity activity;

    FarmerAnalysisHandler(FamerAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        activity.dissmissProgress();
        // An empty stored value shows a no-data text in place of the update time.
        if (activity.getShared("farmer_analysis_updatetime").equals("")) {
            activity.refreshDateView.setText("暂无数据");
        } else {
            activity.refreshDateView.setText(activity.getShared("farmer_analysis_updatetime"));
        }
        String path;
        switch (msg.what) {
            // Code 1 shows a chart; codes 2 to 5 each show a dialog, for poor network, no
            // connection, no data and no organisation structure, and any other code only updates
            // the date text.
            case 1:
                activity.webView.setVisibility(View.VISIBLE);
                // If the stock radio group is visible, the stock or structure chart is chosen;
                // otherwise the subject radio group decides the page.
                if (activity.stockRadioGroup.getVisibility() == View.VISIBLE) {

                    // If neither stock button is checked, no page is loaded, but the web view has
                    // already been made visible.
                    if (activity.stockRadioGroup.getCheckedRadioButtonId() == R.id.radioButtonStock) {

                        path = Environment.getExternalStorageDirectory()
                                + "/ixnofenClient/local_pie/threecolors.html";

                        activity.webView.loadUrl("file://" + path);
                    } else if (activity.stockRadioGroup.getCheckedRadioButtonId() == R.id.radioButtonStructure) {

                        path = Environment.getExternalStorageDirectory()
                                + "/ixnofenClient/local_pie/trendsArea.html";

                        activity.webView.loadUrl("file://" + path);
                    }
                } else {

                    // The market and farmer-question subjects share the histogram page; every
                    // other subject uses the pie page.
                    if (activity.structureRadioGroup.getCheckedRadioButtonId() == R.id.market_radiobtn) {
                        path = Environment.getExternalStorageDirectory()
                                + "/ixnofenClient/local_pie/histogram.html";
                        activity.webView.loadUrl("file://" + path);
                    } else if (activity.structureRadioGroup.getCheckedRadioButtonId() == R.id.farmers_question_radiobtn) {
                        path = Environment.getExternalStorageDirectory()
                                + "/ixnofenClient/local_pie/histogram.html";
                        activity.webView.loadUrl("file://" + path);
                    } else {
                        path = Environment.getExternalStorageDirectory()
                                + "/ixnofenClient/local_pie/workAnalysisPie.html";
                        activity.webView.loadUrl("file://" + path);
                    }
                }
                break;
            case 2:
                activity.webView.setVisibility(View.INVISIBLE);
                DialogHelper.getInstance(activity).showDialog("提示",
                        "网络信号差，请点击刷新重新加载", "确定",
                        new NetworkErrorDialogListener(this));
                break;
            case 3:
                activity.webView.setVisibility(View.INVISIBLE);
                DialogHelper.getInstance(activity).showDialog("提示",
                        "网络未连接，请检查网络设置后重试", "确定",
                        new NoNetworkDialogListener(this));
                break;
            case 4:
                activity.webView.setVisibility(View.INVISIBLE);
                DialogHelper.getInstance(activity).showDialog("提示",
                        "无法得到数据", "确定", new NoDataDialogListener(this));
                break;
            case 5:
                activity.webView.setVisibility(View.INVISIBLE);
                DialogHelper.getInstance(activity).showDialog("提示",
                        "没有组织结构，无法请求数据", "确定", new NoOrgDialogListener(this));
                break;

        }
    }
}
