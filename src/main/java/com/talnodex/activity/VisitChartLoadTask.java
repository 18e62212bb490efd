/*
 * Loads visit summaries on a worker thread and builds a bar chart model from them. The background
 * step returns either null or a two-element list, with the summary list at index 0 and a
 * configured BarChartView at index 1; showChartData relies on that shape. That data then goes to
 * the activity's bar and form fragments on the UI thread. The task reads and may replace the
 * activity's dataLoader and writes its averageRate. After every completed run, it updates the
 * title, dismisses loading and switches fragments.
 */
package com.talnodex.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnodex.dao.VisitPointSort;
import com.talnodex.dao.VisitSummaryTable;
import com.talnodex.management.R;
import com.talnodex.report.module.visit.VisitDataController;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.BarEntry;
import com.talnodex.util.TickCalculator;

import java.util.ArrayList;
import java.util.List;

class VisitChartLoadTask extends AsyncTask<Void, Void, ArrayList> {
    final VisitChartActivity activity;

    VisitChartLoadTask(VisitChartActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        // Delegates to loadChartData on the worker thread; the params are not passed on.
        return loadChartData();
    }


    @Override
    protected void onPostExecute(ArrayList result) {
        showChartData(result);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // A loading indicator already on screen is left alone rather than shown again with this
        // text.
        if (!activity.isLoading()) {
            activity.showLoading("正在刷新数据...");
        }
    }

    protected ArrayList loadChartData(Void... params) {
        // A task cancelled before this point returns null without touching the data loader.
        if (isCancelled()) {
            return null;
        }

        // A missing controller, or one whose report filter is null, is rebuilt from the activity's
        // handler and current reportSift.
        if (activity.dataLoader == null || activity.dataLoader.getReportSift() == null) {
            activity.dataLoader = new VisitDataController(activity.handler, activity.reportSift);
        }

        ArrayList<VisitSummaryTable> list = activity.dataLoader.getSummaryTables();
        VisitPointSort sort = activity.dataLoader.loadPointSort();

        // A null or empty summary list yields null, so neither fragment receives data.
        if (list != null && list.size() > 0) {

            ArrayList result = new ArrayList();
            // Index 0 of the result holds the summary list; the chart model is added second.
            result.add(list);

            BarChartView chartView = new BarChartView(false);
            ArrayList<String> labels = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            ArrayList<Integer> heights = new ArrayList<Integer>();

            ArrayList<Float> percentArray = new ArrayList<Float>();

            for (VisitSummaryTable summary : list) {
                labels.add(summary.getName());

                String point = summary.getVisitPoint();

                // "---" marks a missing rate: it is drawn with value text "0" and zero percent.
                // Other points keep their text for values and are parsed for heights.
                if (point.equals("---")) {
                    values.add("0");
                    percentArray.add(0F);
                } else {
                    values.add(summary.getVisitPoint());
                    percentArray.add(activity.parseRate(summary.getVisitPoint()));
                }
            }

            String industryAvg = sort.getIndustryAvgRate();
            String enterpriseAvg = sort.getEnterpriseAvgRate();

            float pointRate = 0F;
            float industryRate = 0F;
            float enterpriseRate = 0F;

            // the chart's upper bound is the largest of the first entry's rate and the two averages
            if (list.get(0).getVisitPoint().equals("---")) {
                // When the first entry has no rate, the bound stays 0 and the two averages are not
                // considered at all.
                pointRate = 0F;
            } else {
                pointRate = activity.parseRate(list.get(0).getVisitPoint());

                // A blank or "---" average counts as 0 and so never raises the bound.
                if (!TextUtils.isEmpty(industryAvg) && !industryAvg.equals("---")) {
                    industryRate = activity.parseRate(industryAvg);
                } else {
                    industryRate = 0F;
                }

                if (!TextUtils.isEmpty(enterpriseAvg) && !enterpriseAvg.equals("---")) {
                    enterpriseRate = activity.parseRate(enterpriseAvg);
                } else {
                    enterpriseRate = 0F;
                }

                // Example: rates parsing to 40 for the first entry, 55 enterprise and 50 industry
                // give a bound of 55.
                if (enterpriseRate > pointRate) {
                    pointRate = enterpriseRate;
                }

                if (industryRate > pointRate) {
                    pointRate = industryRate;
                }
            }

            // The bound goes to TickCalculator with 0 as the low end and 9 as the third argument.
            // When ticks come back, the last one replaces the bound, so bars are scaled against
            // that tick rather than the raw maximum.
            List<Float> splitPoints = TickCalculator.computeTicks(0.0, pointRate, 9);
            if (splitPoints != null && splitPoints.size() > 0) {
                pointRate = splitPoints.get(splitPoints.size() - 1);
            }

            for (float percent : percentArray) {
                // Each height is activity.percent of its rate against the final bound, in the same
                // order as labels and values.
                heights.add(activity.percent(percent, pointRate));
            }

            ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
            // The enterprise average line is added first, then the industry one, each with its own
            // color and its raw text as the line's label.
            if (!TextUtils.isEmpty(enterpriseAvg)) {
                float nIndustryPrecent = activity.parseRate(enterpriseAvg);
                barEntries.add(new BarEntry(activity.percent(nIndustryPrecent, pointRate),
                        activity.getResources().getColor(R.color.report_visit_bar_horline_01), enterpriseAvg));
            }

            if (!TextUtils.isEmpty(industryAvg)) {
                // Only the industry average is kept on the activity, as averageRate.
                activity.averageRate = industryAvg;
                float nIndustryPrecent = activity.parseRate(industryAvg);

                barEntries.add(new BarEntry(activity.percent(nIndustryPrecent, pointRate),
                        activity.getResources().getColor(R.color.report_visit_bar_horline_02), industryAvg));
            }

            // Horizontal lines are set only when at least one average is present.
            if (barEntries.size() > 0) {
                chartView.setHorizontalLines(barEntries);
            }

            chartView.setLabels(labels);
            chartView.setValues(values);
            chartView.setHeights(heights);

            // showChartData casts by position, so the order of the two adds must stay list first,
            // chart second.
            result.add(chartView);

            return result;
        }
        // Reached only when the summary list is null or empty.
        return null;
    }

    @SuppressWarnings("unchecked")
    protected void showChartData(ArrayList result) {
        // The base onPostExecute is called here because the override above delegates to this
        // method without calling it.
        super.onPostExecute(result);
        // A null result, or one of any other size, skips both fragments, but the title, loading
        // and fragment switch below still run.
        if (result != null && result.size() == 2) {
            ArrayList<VisitSummaryTable> list = (ArrayList<VisitSummaryTable>) result.get(0);

            BarChartView chartView = (BarChartView) result.get(1);

            // Each fragment is fed only if it exists and is not detached. The bar fragment gets
            // the chart and the list, while formFragment gets only the list.
            if (activity.barFragment != null && !activity.barFragment.isDetached()) {
                activity.barFragment.setData(chartView, list);
            }

            if (activity.formFragment != null && !activity.formFragment.isDetached()) {
                activity.formFragment.setData(list);
            }
        }
        // These run after every completed load, so the loading indicator is dismissed even when no
        // data was found.
        activity.updateTitle();
        activity.dismissLoading();
        activity.switchFragment();
    }
}
