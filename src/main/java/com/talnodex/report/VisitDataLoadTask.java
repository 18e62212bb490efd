/*
 * Loads the visit report in the background and hands the result to the activity's chart and table
 * fragments. loadVisitData builds a downlink request from the activity's sift filter, fetches
 * result lists keyed by period, and turns them into a map of chart inputs: a visit-rate pie, bar
 * charts and sorted rows from the summaries, a plan-versus-temporary pie, and a daily-average bar
 * chart. showVisitData then pushes that map into both fragments, or hides the current fragment
 * when it is null. The task reads and writes shared activity state (presenter, sift, handler), so
 * sift must be set before it runs.
 */
package com.talnodex.report;

import android.graphics.Color;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.dao.PieData;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.entity.GroupedResult;
import com.talnodex.entity.VisitDailyStat;
import com.talnodex.entity.VisitStat;
import com.talnodex.entity.VisitSummary;
import com.talnodex.exreport.dao.QueryParams;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.ReportDataPoint;
import com.talnodex.report.module.visit.PointRateComparator;
import com.talnodex.report.module.visit.VisitDataController;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.BarEntry;
import com.talnodex.util.ColorAndRatioUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.netcache.HttpHelper;
import com.talnodex.util.netcache.RetryTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

class VisitDataLoadTask extends RetryTask {
    final VisitCollectChartActivity activity;

    VisitDataLoadTask(VisitCollectChartActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadVisitData((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        // The unchecked cast expects the map built by loadVisitData, or null when loading produced
        // nothing.
        showVisitData((HashMap<String, Object>) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A load started while progress is already shown does not open a second indicator.
        if (!activity.isProgressShowing()) {
            activity.showProgress("正在刷新数据...");
        }
    }

    /** Loads the visit report data in the background */
            protected HashMap<String, Object> loadVisitData(Void... params) {
                // A task cancelled before it starts skips the request and the chart building.
                if (isCancelled()) {
                    return null;
                }
                VisitDataController controller;
                // The presenter is created once and reused; it is rebuilt when missing or when it
                // has lost its sift. Storing it on the activity lets the row sort below reach it
                // through activity.presenter.
                if (activity.presenter == null || activity.presenter.getReportSift() == null) {
                    controller = new VisitDataController(activity.handler, activity.sift);
                    activity.presenter = controller;
                } else {
                    controller = activity.presenter;
                }

                // The department menu root is built once from the application's organizations and
                // kept on sift for later loads.
                if (activity.sift.departmentMenuItem == null) {
                    activity.sift.departmentMenuItem = OrgUtils.buildMenuRoot(false, SOSApplication.getInstance().getOrganizations());
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "initial");
                    jsonObject.put("deviceId", PreferenceHelper.getCurrentAccount());
                    if (activity.sift.isDept) {
                        jsonObject.put("deptCode", activity.sift.code);
                    }

                    JSONObject lastUpdateTimes = new JSONObject();

                    String valueKey = null;
                    String countKey = null;
                    String averageKey = null;

                    // Each period label picks the result keys to request and, for every label
                    // except yesterday, the dateType sent. Yesterday sets no averageKey. A label
                    // that matches none of the branches leaves all three keys null and adds no
                    // dateType.
                    if ("昨日".equals(activity.sift.time)) {
                        valueKey = "visitYesterday";
                        countKey = "visitCountYesterday";
                        // Each requested key is sent with an empty last-update time; the map is
                        // written into the request as one string below.
                        lastUpdateTimes.put(valueKey, "");
                        lastUpdateTimes.put(countKey, "");
                    } else if ("本周".equals(activity.sift.time)) {
                        valueKey = "visitWeek";
                        countKey = "visitCountWeek";
                        averageKey = "visitAverageV40";
                        lastUpdateTimes.put(valueKey, "");
                        lastUpdateTimes.put(countKey, "");
                        lastUpdateTimes.put(averageKey, "");
                        jsonObject.put("dateType", "week");
                    } else if ("本月".equals(activity.sift.time)) {
                        valueKey = "visitMonth";
                        countKey = "visitCountMonth";
                        averageKey = "visitAverageV40";
                        lastUpdateTimes.put(valueKey, "");
                        lastUpdateTimes.put(countKey, "");
                        lastUpdateTimes.put(averageKey, "");
                        jsonObject.put("dateType", "month");
                    } else if ("上月".equals(activity.sift.time)) {
                        valueKey = "visitBeforeMonth";
                        countKey = "visitCountHistoryMonth";
                        averageKey = "visitAverageV40";
                        lastUpdateTimes.put(valueKey, "");
                        lastUpdateTimes.put(countKey, "");
                        lastUpdateTimes.put(averageKey, "");
                        jsonObject.put("dateType", "historyMonth");
                        jsonObject.put("historyMonth", DateUtils2.lastMonthKey());
                    } else if ("历史数据".equals(activity.sift.time)) {
                        valueKey = "visitHistoryMonth";
                        countKey = "visitCountHistoryMonth";
                        averageKey = "visitAverageV40";
                        lastUpdateTimes.put(valueKey, "");
                        lastUpdateTimes.put(countKey, "");
                        lastUpdateTimes.put(averageKey, "");
                        jsonObject.put("dateType", "historyMonth");
                        jsonObject.put("historyMonth", activity.sift.history_month);
                    }

                    // lastUpdateTime is sent as a JSON string nested in the outer object, not as a
                    // nested object.
                    jsonObject.put("lastUpdateTime", lastUpdateTimes.toString());

                    String path = ApiUrls.getDownlinkUrl();
                    RequestParams urlRequestParams = new RequestParams();
                    urlRequestParams.put("downlinkReqStr", jsonObject.toString());
                    String url = HttpClient.buildRequest(true, path, urlRequestParams);
                    // The casts below assume that the list under each key holds the class at the
                    // same index in the two arrays.
                    GroupedResult result = HttpHelper.fetchApiResult(this, url,
                            "report_visit",
                            new Class[]{VisitSummary.class, VisitStat.class, VisitDailyStat.class},
                            new String[]{valueKey, countKey, averageKey});

                    // A null result returns null, which showVisitData treats as no data and hides
                    // the current fragment.
                    if (result == null) {
                        return null;
                    }
                    List<VisitSummary> list = (List<VisitSummary>) result.getMap().get(valueKey);
                    List<VisitStat> visitStats = (List<VisitStat>) result.getMap().get(countKey);
                    List<VisitDailyStat> visitDailyStats = (List<VisitDailyStat>) result.getMap().get(averageKey);

                    HashMap<String, Object> data = new HashMap<>();
                    HashMap<String, VisitSummary> summaryTable = new HashMap<>();
                    int size = 0;
                    if (list != null) {
                        size = list.size();
                    }
                    // Each summary is bucketed by the value parsed from divide(allVisit,
                    // allWorkDay). Buckets are lower-inclusive with no gap, so 3 goes to 3~6, 9.5
                    // still counts as 6~9, and exactly 10 goes to 10 and above.
                    if (size > 0) {
                        float range0_3 = 0, range3_6 = 0, range6_9 = 0, rangeGT10 = 0;
                        for (final VisitSummary summary : list) {
                            // summaryTable is keyed by code, so a later summary with the same code
                            // replaces the earlier one, while both are still counted in the
                            // buckets.
                            summaryTable.put(summary.getCode(), summary);
                            String allVisit = summary.getAllVisit();
                            String allWorkDay = summary.getAllWorkDay();
                            String s = ColorAndRatioUtils.divide(allVisit, allWorkDay);
                            float value = ColorAndRatioUtils.parseFloatOrZero(s);
                            if (value >= 10F) {
                                rangeGT10++;
                            } else if (value >= 6F) {
                                range6_9++;
                            } else if (value >= 3F) {
                                range3_6++;
                            } else {
                                range0_3++;
                            }
                        }
                        PieData pieDataContainer = new PieData();
                        ArrayList<PieSerie> rangeSeries = new ArrayList<>();

                        // all equals the number of summaries, because each one adds exactly one to
                        // a single bucket.
                        float all = rangeGT10 + range6_9 + range3_6 + range0_3;
                        {
                            // Series are added from the highest bucket down to the lowest.
                            PieSerie serie1 = new PieSerie();
                            serie1.setName("10次及以上");
                            serie1.setNum(rangeGT10);
                            rangeSeries.add(serie1);

                            PieSerie serie2 = new PieSerie();
                            serie2.setName("6~9次");
                            serie2.setNum(range6_9);
                            rangeSeries.add(serie2);

                            PieSerie serie3 = new PieSerie();
                            serie3.setName("3~6次");
                            serie3.setNum(range3_6);
                            rangeSeries.add(serie3);

                            PieSerie serie4 = new PieSerie();
                            serie4.setName("0~3次");
                            serie4.setNum(range0_3);
                            rangeSeries.add(serie4);
                        }
                        pieDataContainer.setAllVisit(String.valueOf(all));
                        pieDataContainer.setSeriesNoSort(rangeSeries);

                        ArrayList<PieData> pieData = activity.buildPieData(pieDataContainer);
                        if (pieData != null) {
                            // The container is appended after the entries built from it, so it is
                            // the last element of the list.
                            pieData.add(pieDataContainer); // 作为一个special 元素保存到data中去
                            data.put("VISITRATECOMPOSITION", pieData);
                        }

                        // Rows are built from the summaries keyed by code together with the
                        // organization tree.
                        ArrayList<QueryParams> rows = controller.buildReportRows(summaryTable, SOSApplication.getInstance().getOrganizations());
                        if (rows != null && rows.size() > 0) {
                            List<QueryParams> items = new ArrayList<>();
                            // Owners with at least two rows skip the first row
                            if (activity.sift.isOwner && rows.size() >= 2) {
                                items.addAll(rows.subList(1, rows.size()));
                            } else {
                                // Otherwise only the first row is charted. items is a separate
                                // list, so sorting rows below does not reorder the charts.
                                items.addAll(rows.subList(0, 1));
                            }

                            BarChartView barChartView = activity.buildCountChart(items);
                            data.put("PERDAYRANKING", barChartView);

                            BarChartView barChartViewPlanFinishRate = activity.buildRatioChart(items);
                            data.put("PLANFINISHRATE", barChartViewPlanFinishRate);

                            // rows is sorted in place only after items was copied, so the bar
                            // charts keep the built order while MAIN holds the sorted order.
                            // presenter was assigned earlier in this method, so requireNonNull
                            // passes.
                            Collections.sort(rows, new PointRateComparator(Objects.requireNonNull(activity.presenter)));
                            data.put("MAIN", rows);

                            // Plan and temporary visit counts are summed over the same rows as the
                            // bar charts. A value that cannot be parsed adds 0. A row holds the
                            // planned visits in deptCode and all visits in userCode; the rest are
                            // temporary visits.
                            float planVisitCount = 0,tempVisitCount = 0;
                            // With deptCode "4" and userCode "7", a row adds 4 planned and 3
                            // temporary visits; a row whose planned count exceeds its total lowers
                            // the temporary sum.
                            for (QueryParams row : items) {
                                String planVisitCountStr = row.getDeptCode();
                                planVisitCount = planVisitCount + ColorAndRatioUtils.parseFloatOrZero(planVisitCountStr);
                                String tempVisitCountStr = row.getUserCode();
                                tempVisitCount = tempVisitCount + ColorAndRatioUtils.parseFloatOrZero(tempVisitCountStr)
                                        - ColorAndRatioUtils.parseFloatOrZero(planVisitCountStr);
                            }
                            PieData pieDataContainer2 = new PieData();
                            ArrayList<PieSerie> typeSeries = new ArrayList<PieSerie>();
                            {
                                PieSerie serie = new PieSerie();
                                serie.setName("计划拜访");
                                serie.setNum(planVisitCount);
                                typeSeries.add(serie);

                                PieSerie serie5 = new PieSerie();
                                serie5.setName("临时拜访");
                                serie5.setNum(tempVisitCount);
                                typeSeries.add(serie5);
                            }
                            // The total equals the sum of the rows' userCode values, since the
                            // planned and temporary parts add back up to it.
                            pieDataContainer2.setAllVisit(String.valueOf(planVisitCount + tempVisitCount));
                            pieDataContainer2.setSeriesNoSort(typeSeries);

                            // If buildPieData returns null, VISITTYPE is left out while
                            // VISITRATECOMPOSITION may still be present.
                            pieData = activity.buildPieData(pieDataContainer2);
                            if (pieData != null) {
                                pieData.add(pieDataContainer2); // 作为一个special 元素保存到data中去
                                data.put("VISITTYPE", pieData); // 拜访类型饼状图
                            }
                        }
                    }
                    // size is reset so the daily-average chart is built only when that list is
                    // non-empty.
                    size = 0;
                    if (visitDailyStats != null) {
                        size = visitDailyStats.size();
                    }
                    if (size > 0) {
                        List<ReportDataPoint> items = activity.buildVisitItems(visitDailyStats);
                        BarChartView barView = new BarChartView(true);
                        barView.setBarColor(SOSApplication.getInstance().getResources().getColor(R.color.report_visit));
                        barView.setDrawValues(true);
                        ArrayList<String> xlabels = new ArrayList<>();
                        ArrayList<String> valueLabels = new ArrayList<>();
                        ChartValueFormatter valueFormatter = new ChartValueFormatter(activity);
                        if (valueFormatter != null) {
                            barView.setValueFormatter(valueFormatter);
                        }
                        ArrayList<Boolean> highlights = new ArrayList<>();
                        ArrayList<Float> values = new ArrayList<>(); // 用于后期计算比例

                        size = items.size();
                        ReportDataPoint point;
                        for (int i = 0; i < size; ++i) {
                            point = items.get(i);
                            xlabels.add(point.label);
                            valueLabels.add(barView.getValueFormatter().format(point.value));
                            values.add(point.value); // set up Value
                            // A highlighted point marks the bar before it, not itself: if point 3
                            // is highlighted, index 2 becomes true and index 3 is added as false.
                            // A highlighted first point marks nothing. set(i - 1) is valid because
                            // one entry was added for each earlier point.
                            if (point.highlighted && i > 0) {
                                highlights.set(i - 1, true);
                                highlights.add(false);
                            } else {
                                highlights.add(false);
                            }
                        }

                        barView.setXLabels(xlabels);
                        barView.setValueLabels(valueLabels);
                        barView.setHighlights(highlights);

                        if (values.size() > 0) {
                            ArrayList<Integer> ratios = new ArrayList<>();

                            // Each bar's ratio is scaled against the tallest bar on a 0..1000
                            // scale: values 2, 5 and 10 give 200, 500 and 1000. If the maximum is
                            // 0, the division yields NaN and intValue turns it into 0.
                            Float maxValue = Collections.max(values);
                            for (Float value : values) {
                                Double ratio = (double) value / maxValue * 1000.0;
                                ratios.add(ratio.intValue());
                            }

                            // 表格长度对应后台平均值
                            int ratio = 0;
                            for (int r : ratios)
                            {
                                ratio += r;
                            }
                            // Integer average of the ratios: 200, 500 and 1000 give 1700 / 3 =
                            // 566. An average of 0 adds no extra entry.
                            ratio = ratio / ratios.size();
                            if (ratio > 0) {
                                ArrayList<BarEntry> sumList = new ArrayList<>();
                                int all = 0;
                                for (ReportDataPoint p : items) {
                                    // The compound assignment truncates the running sum to int
                                    // after each addition: values 2.5, 5 and 10 give 2, then 7,
                                    // then 17, so the label is 17 / 3 = 5.
                                    all += p.value;
                                }
                                String allByString = String.valueOf(all / items.size());
                                // The extra entry's length is the average ratio and its label is
                                // the truncated average value.
                                BarEntry entry = new BarEntry(ratio, Color.parseColor("#78C750"), allByString);
                                sumList.add(entry);
                                if (sumList.size() > 0) {
                                    barView.setExtraEntries(sumList);
                                }
                            }

                            // Ratios are set even when no extra entry was added.
                            barView.setRatios(ratios);
                        }
                        data.put("PERDAYAVERAGEV", barView);
                    }
                    return data;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

    /**
     * Runs with the map from loadVisitData: a non-null map refreshes both fragments and switches
     * between them, and null hides the current fragment.
     */
    protected void showVisitData(HashMap<String, Object> data) {
        super.onPostExecute(data);
        // 数据不为空则更新界面
        if (data != null) {
            // Both fragments receive the same map; a fragment that is null or detached is skipped.
            if (activity.chartFragment != null && !activity.chartFragment.isDetached()) {
                activity.chartFragment.loadReport(data, activity.sift);
            }
            if (activity.tableFragment != null && !activity.tableFragment.isDetached()) {
                activity.tableFragment.loadReport(data, activity.sift);
            }

            activity.switchFragment();
        } else {
            activity.hideCurrentFragment();
        }
        // Progress is dismissed in both branches, so a failed load does not leave the indicator
        // showing.
        activity.dismissProgress();
    }

}
