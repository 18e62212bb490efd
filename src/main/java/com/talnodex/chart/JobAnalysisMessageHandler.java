/*
 * Turns the job-analysis message codes into UI: before every message it refreshes the last-update
 * label from the shared job_analysis value, then shows an error dialog for codes 2, 3 and 4 or
 * draws a chart for 35. Each error dialog gets a listener that re-enables the refresh button.
 * Drawing fills an HTML chart from the cached data for the current day, week or month mode before
 * loading that page into the WebView, whose client ends the progress when the page finishes.
 */
package com.talnodex.chart;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.talnodex.exreport.widget.DialogHelper;

class JobAnalysisMessageHandler extends Handler
{
    final JobAnalysisActivity activity;
    
    JobAnalysisMessageHandler(JobAnalysisActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        // getShared must return a non-null string; an empty value shows the no-data text instead
        // of a time.
        if (activity.getShared("job_analysis").equals(""))
        {
            activity.refreshDateView.setText("暂无数据");
        }
        else
        {
            activity.refreshDateView.setText(activity.getShared("job_analysis"));
        }
        switch (msg.what)
        {
            case 4:
                DialogHelper.getInstance(activity).showDialog("提示", "服务端异常，无法得到数据", "确定", new JobAnalysisServerErrorListener(this));
                activity.dissmissProgress();
                break;
            case 3:
                DialogHelper.getInstance(activity).showDialog("提示", "网络未连接，请检查网络设置后重试", "确定", new JobAnalysisOfflineListener(this));
                activity.dissmissProgress();
                break;
            case 2:
                DialogHelper.getInstance(activity).showDialog("提示", "网络信号差，请刷新或退出再试", "确定", new JobAnalysisNetworkErrorListener(this));
                activity.dissmissProgress();
                break;
            case 35:
                // Either cache being empty stops drawing; the alert's listener re-enables refresh
                // because no page load will follow to do it.
                if (activity.pieDataCache.isEmpty() || activity.histogramDataCache.isEmpty())
                {
                    DialogHelper.getInstance(activity).showAlertDialog("提示", "无法得到数据！", "确定", new JobAnalysisNoDataListener(this));
                    activity.dissmissProgress();
                    return;
                }
                if (activity.isTimeDistribution)
                {
                    
                    // Pie mode picks the cache entry for the active period flag, checked in the
                    // order day, week, month.
                    if (activity.isDayMode)
                        activity.initPie(activity.pieDataCache.get(1), "/ixnofenClient/local_pie/workAnalysisPie.html", activity.loadedCount, activity.chartHeight);
                    else if (activity.isWeekMode)
                        activity.initPie(activity.pieDataCache.get(2), "/ixnofenClient/local_pie/workAnalysisPie.html", activity.loadedCount, activity.chartHeight);
                    else if (activity.isMonthMode)
                        activity.initPie(activity.pieDataCache.get(3), "/ixnofenClient/local_pie/workAnalysisPie.html", activity.loadedCount, activity.chartHeight);
                    // Loads the same relative path just given to initPie, under external storage;
                    // it loads even when no mode flag is set.
                    activity.webView.loadUrl("file://" + Environment.getExternalStorageDirectory()
                            + "/ixnofenClient/local_pie/workAnalysisPie.html");
                }
                else
                {
                    if (activity.isDayMode)
                        activity.initHistogramWithLine(activity.histogramDataCache.get(1),
                                "/ixnofenClient/local_pie/histogram_with_line.html", activity.chartHeight, 1, activity.getScreenWidth());
                    else if (activity.isWeekMode)
                        activity.initHistogramWithLine(activity.histogramDataCache.get(2),
                                "/ixnofenClient/local_pie/histogram_with_line.html", activity.chartHeight, 7, activity.getScreenWidth());
                    else if (activity.isMonthMode)
                    {
                        // Month columns are the entry count with a floor of 7: 5 entries give 7
                        // columns, 31 give 31; day mode uses 1 and week mode 7.
                        int monthDateCount = activity.histogramDataCache.get(3).getHistogramList().size();
                        monthDateCount = monthDateCount <= 7 ? 7 : monthDateCount;
                        activity.initHistogramWithLine(activity.histogramDataCache.get(3),
                                "/ixnofenClient/local_pie/histogram_with_line.html", activity.chartHeight, monthDateCount, activity.getScreenWidth());
                    }
                    activity.webView.loadUrl("file://" + Environment.getExternalStorageDirectory()
                            + "/ixnofenClient/local_pie/histogram_with_line.html");
                }
                break;
        }
    }
}
