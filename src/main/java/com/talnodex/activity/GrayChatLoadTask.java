/*
 * Loads gray-point summary data off the main thread and turns it into a bar chart. loadData
 * fetches summary rows and the average rates through the activity's loader, builds the chart model
 * and returns a two-item list of rows and chart, or null when there are no rows. applyResult hands
 * both to whichever fragments are still attached, then refreshes the description, hides loading
 * and switches chart mode.
 */
package com.talnodex.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnodex.dao.GrayPointSort;
import com.talnodex.dao.SummaryTable;
import com.talnodex.management.R;
import com.talnodex.report.module.location.LocationSumController;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.BarEntry;

import java.util.ArrayList;

class GrayChatLoadTask extends AsyncTask<Void, Void, ArrayList> {
    final GrayChatActivity activity;

    GrayChatLoadTask(GrayChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Avoids stacking a second loading indicator when one is already showing.
        if (!activity.isLoading()) {
            activity.showLoading("正在刷新数据...");
        }
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        return loadData(voids);
    }


    @Override
    protected void onPostExecute(ArrayList arrayList) {
        applyResult(arrayList);
    }

    // 已有可用的加载器时复用，否则重新创建
    protected ArrayList loadData(Void... params) {
        // Returning null right away skips the loader calls for a cancelled task.
        if (isCancelled()) {
            return null;
        }

        // The loader is rebuilt when missing or when it has no sift; otherwise the existing one
        // and its state are reused.
        if (activity.locationLoader == null || activity.locationLoader.getSift() == null) {
            activity.locationLoader = new LocationSumController(activity.handler, activity.sift);
        }

        ArrayList<SummaryTable> summaryTables = activity.locationLoader.loadSummaryTables();
        GrayPointSort grayPointSort = activity.locationLoader.loadGrayPointSort();

        // A null or empty row list skips chart building and yields null.
        if (summaryTables != null && summaryTables.size() > 0) {
            ArrayList result = new ArrayList();
            result.add(summaryTables);

            //处理条形图
            BarChartView barChartView = new BarChartView(false);
            ArrayList<String> xData = new ArrayList<String>();
            ArrayList<String> unitData = new ArrayList<String>();
            ArrayList<Integer> yData = new ArrayList<Integer>();

            for (SummaryTable table : summaryTables) {
                xData.add(table.getName());
                // Each row gives one bar: its name as label, the raw gray point plus "%" as value
                // text, and parseIntSafe of it as height, e.g. "37" gives text "37%".
                unitData.add(table.getGrayPoint() + "%");
                yData.add(activity.parseIntSafe(table.getGrayPoint()));
            }

            barChartView.setXLabels(xData);
            barChartView.setValueLabels(unitData);
            barChartView.setValues(yData);

            ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
            // Each non-empty average becomes a reference line in its own color, enterprise first,
            // industry second.
            String perAvgGrayPoint = grayPointSort.getEnterpriseAvgRate();
            if (!TextUtils.isEmpty(perAvgGrayPoint)) {
                barEntries.add(new BarEntry(activity.parseIntSafe(perAvgGrayPoint),
                        activity.getResources().getColor(R.color.report_report_location_bar_horline_01)));
            }

            String industryAvgGrayPoint = grayPointSort.getIndustryAvgRate();
            if (!TextUtils.isEmpty(industryAvgGrayPoint)) {
                barEntries.add(new BarEntry(activity.parseIntSafe(industryAvgGrayPoint),
                        activity.getResources().getColor(R.color.report_report_location_bar_horline_02)));
            }

            // Reference lines are set only when at least one average is present.
            if (barEntries.size() > 0) {
                barChartView.setReferenceLines(barEntries);
            }

            result.add(barChartView);
            return result;
        }

        return null;
    }

    protected void applyResult(ArrayList arrayList) {
        super.onPostExecute(arrayList);
        // Exactly two items means loadData produced rows and chart; any other result leaves the
        // fragments as they were.
        if (arrayList != null && arrayList.size() == 2) {
            ArrayList<SummaryTable> summaryTables = (ArrayList<SummaryTable>) arrayList.get(0);
            BarChartView barChartView = (BarChartView) arrayList.get(1);

            if (activity.barFragment != null && !activity.barFragment.isDetached()) {
                //画条形图
                activity.barFragment.showChart(barChartView, summaryTables);
            }
            if (activity.formFragment != null && !activity.formFragment.isDetached()) {
                //显示报表
                activity.formFragment.showTable(summaryTables);
            }
        }

        // These run for every result, null included, so the loading state is cleared each time.
        activity.updateDescriptionText();
        activity.dismissLoading();
        activity.switchChartMode();
    }
}
