/*
 * Loads customer-level report data for the hosting activity and turns it into chart and table
 * inputs. queryData builds a downlink JSON request from the activity's sift filter (time range,
 * optional department, selected level), fetches two lists through HttpHelper, and folds them into
 * a map keyed "LEVEL", "DAYSTREND", "PIEDATA" and "MAIN". The history list feeds a per-date bar
 * chart and an overall DepartmentStat; the detail list feeds per-department stats, pie series and
 * rounded percentages. showResult then hands the map to whichever chart and table fragments are
 * attached and dismisses the progress indicator raised in onPreExecute. The task reads and writes
 * the activity's presenter and sift fields directly.
 */
package com.talnodex.report;

import android.graphics.Color;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.entity.DepartmentStat;
import com.talnodex.entity.GroupedResult;
import com.talnodex.entity.LevelNum;
import com.talnodex.entity.LevelIncrease;
import com.talnodex.entity.OrgLevel;
import com.talnodex.management.R;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.report.firstpage.ReportDataPoint;
import com.talnodex.report.model.CustomerLevel;
import com.talnodex.report.module.customer.CustomerLevelPresenter;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.BarEntry;
import com.talnodex.report.view.PieMainData;
import com.talnodex.util.ColorAndRatioUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.netcache.HttpHelper;
import com.talnodex.util.netcache.RetryTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

class CustomLevelPieDataTask extends RetryTask {
    /**
     * Shared with the activity: queryData may replace activity.presenter and fill
     * sift.departmentMenuItem, so both fields change as a side effect of running the task.
     */
    final CustomLevelPieActivity activity;

    CustomLevelPieDataTask(CustomLevelPieActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs off the UI thread; the cast relies on the task being started with Void arguments or
        // none.
        return this.queryData((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // A null result is passed through, and showResult treats it as the failure case.
        this.showResult((HashMap) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Skips a second progress dialog when one is already up, so repeated runs reuse the
        // visible indicator.
        if (!this.activity.isProgressShowing()) {
            this.activity.showProgress("正在刷新数据...");
        }

    }

    /**
     * Returns null when cancelled, when the fetch yields no result, or on any exception; otherwise
     * returns a map that may be empty if both lists come back empty.
     */
    protected HashMap<String, Object> queryData(Void... params) {
        if (this.isCancelled()) {
            return null;
        } else {
            // Rebuilds the presenter when it is missing or holds no data, so buildRows further
            // down always has a presenter bound to the current sift.
            if (this.activity.presenter == null || this.activity.presenter.getData() == null) {
                this.activity.presenter = new CustomerLevelPresenter(null, this.activity.sift);
            }

            if (this.activity.sift.departmentMenuItem == null) {
                // Builds the department menu tree once from the application's organizations and
                // keeps it on sift for later runs.
                this.activity.sift.departmentMenuItem = OrgUtils.buildMenuRoot(false, SOSApplication.getInstance().getOrganizations());
            }

            try {
                JSONObject request = new JSONObject();
                request.put("type", "initial");
                request.put("deviceId", PreferenceHelper.getCurrentAccount());
                JSONObject updateTimes = new JSONObject();
                String detailKey;
                String historyKey;
                // Each recognised time label requests the same two services and differs only in
                // dateType: "yesterday", "IW", "MM", the last-month key, or the chosen history
                // month; deptCode is sent only when sift.isDept is set.
                if ("昨日".equals(this.activity.sift.time)) {
                    updateTimes.put("v40CustRptHisService", "");
                    updateTimes.put("V40CustRptHisDetailService", "");
                    if (this.activity.sift.isDept) {
                        request.put("deptCode", this.activity.sift.code);
                    }

                    request.put("dateType", "yesterday");
                    detailKey = "V40CustRptHisDetailService";
                    historyKey = "v40CustRptHisService";
                } else if ("本周".equals(this.activity.sift.time)) {
                    updateTimes.put("v40CustRptHisService", "");
                    updateTimes.put("V40CustRptHisDetailService", "");
                    if (this.activity.sift.isDept) {
                        request.put("deptCode", this.activity.sift.code);
                    }

                    request.put("dateType", "IW");
                    detailKey = "V40CustRptHisDetailService";
                    historyKey = "v40CustRptHisService";
                } else if ("本月".equals(this.activity.sift.time)) {
                    updateTimes.put("v40CustRptHisService", "");
                    updateTimes.put("V40CustRptHisDetailService", "");
                    if (this.activity.sift.isDept) {
                        request.put("deptCode", this.activity.sift.code);
                    }

                    request.put("dateType", "MM");
                    detailKey = "V40CustRptHisDetailService";
                    historyKey = "v40CustRptHisService";
                } else if ("上月".equals(this.activity.sift.time)) {
                    updateTimes.put("v40CustRptHisService", "");
                    updateTimes.put("V40CustRptHisDetailService", "");
                    if (this.activity.sift.isDept) {
                        request.put("deptCode", this.activity.sift.code);
                    }

                    request.put("dateType", DateUtils2.lastMonthKey());
                    detailKey = "V40CustRptHisDetailService";
                    historyKey = "v40CustRptHisService";
                } else if ("历史数据".equals(this.activity.sift.time)) {
                    updateTimes.put("v40CustRptHisService", "");
                    updateTimes.put("V40CustRptHisDetailService", "");
                    if (this.activity.sift.isDept) {
                        request.put("deptCode", this.activity.sift.code);
                    }

                    request.put("dateType", this.activity.sift.history_month);
                    detailKey = "V40CustRptHisDetailService";
                    historyKey = "v40CustRptHisService";
                } else {
                    // For any other label both keys stay empty and no dateType is sent, so both
                    // lists below resolve to null and the returned map is empty.
                    detailKey = "";
                    historyKey = "";
                }

                // lastUpdateTime travels as a JSON string inside the request, with an empty
                // timestamp for each service being asked for.
                request.put("lastUpdateTime", updateTimes.toString());
                String url = ApiUrls.getDownlinkUrl();
                RequestParams requestParams = new RequestParams();
                requestParams.put("downlinkReqStr", request.toString());
                // The class and key arrays are parallel: the historyKey list is parsed as
                // LevelIncrease rows and the detailKey list as OrgLevel rows.
                GroupedResult result = HttpHelper.fetchApiResult(this, HttpClient.buildRequest(true, url, requestParams), "report_visit", new Class[]{LevelIncrease.class, OrgLevel.class}, new String[]{historyKey, detailKey}, false);
                if (result != null) {
                    List historyList;
                    // An empty key skips the lookup, so no list is fetched under a blank name.
                    if (!TextUtils.isEmpty(historyKey)) {
                        historyList = result.getMap().get(historyKey);
                    } else {
                        historyList = null;
                    }

                    List detailList;
                    if (!TextUtils.isEmpty(detailKey)) {
                        detailList = result.getMap().get(detailKey);
                    } else {
                        detailList = null;
                    }

                    HashMap<String, Object> resultMap = new HashMap<>();
                    DepartmentStat totalStat = null;
                    if (historyList != null && historyList.size() > 0) {
                        ArrayList<CustomerLevel> customerLevels = this.activity.sift.customerlevels;
                        // LinkedHashMap keeps dates in the order they first appear in historyList,
                        // which becomes the left-to-right bar order.
                        LinkedHashMap<String, Integer> dateCounts = new LinkedHashMap<>();
                        // For a specific level, its display name is resolved to a code and only
                        // rows with that code are summed per date; e.g. rows (d1,A,2), (d1,A,3),
                        // (d2,B,4) with code A give {d1: 5}.
                        if (!"全部".equals(this.activity.sift.customerlevel)) {
                            // 未找到等级时用不会匹配的编码
                            String levelCode = "-NaN-";
                            Iterator<CustomerLevel> levelIterator = this.activity.sift.customerlevels.iterator();
                            while (levelIterator.hasNext()) {
                                CustomerLevel level = levelIterator.next();
                                if (level.getLevel().equals(this.activity.sift.customerlevel)) {
                                    levelCode = level.getCode();
                                    break;
                                }
                            }

                            for (LevelIncrease increase : (List<LevelIncrease>) historyList) {
                                if (levelCode.equals(increase.getCLevel())) {
                                    String date = increase.getCountDate();
                                    if (dateCounts.get(date) == null) {
                                        dateCounts.put(date, increase.getIncreaseNum());
                                    } else {
                                        int count = dateCounts.get(date).intValue();
                                        dateCounts.put(date, increase.getIncreaseNum() + count);
                                    }
                                }
                            }
                        } else {
                            //先按日期分为一组
                            for (LevelIncrease increase : (List<LevelIncrease>) historyList) {
                                String date = increase.getCountDate();
                                if (dateCounts.get(date) == null) {
                                    dateCounts.put(date, increase.getIncreaseNum());
                                } else {
                                    int count = dateCounts.get(date).intValue();
                                    dateCounts.put(date, increase.getIncreaseNum() + count);
                                }
                            }
                        }

                        // The last row's date is taken as the latest reporting date, so the list
                        // is expected to be ordered by date.
                        String lastDate = ((LevelIncrease) historyList.get(historyList.size() - 1)).getCountDate();

                        // Walks backwards; every row adds allNum to the total, but only rows on
                        // lastDate add to increase and per-level counts. E.g. (d1, all 10, inc 2)
                        // and (d2, all 12, inc 3) with lastDate d2 give total 22, increase 3.
                        for (int index = historyList.size() - 1; index >= 0; index--) {
                            LevelIncrease increase = (LevelIncrease) historyList.get(index);
                            if (totalStat == null) {
                                totalStat = new DepartmentStat();
                                totalStat.setName("全部");
                            }
                            //只有日期相等的时候集合里边的才统计
                            if (lastDate.equals(increase.getCountDate())) {
                                // Replaces the row's level with its display name from
                                // customerlevelsMap; the row is mutated in place, so later reads
                                // of getLevel on lastDate rows see the name.
                                increase.setLevel(this.activity.sift.customerlevelsMap.get(increase.getCLevel()));
                                totalStat.setIncrease(totalStat.getIncrease() + increase.getIncreaseNum());
                                totalStat.addLevelCount(increase.getLevel(), increase.getIncreaseNum());
                            }

                            totalStat.setTotal(totalStat.getTotal() + increase.getAllNum());
                        }

                        DepartmentStat levelStat;
                        // Only built for a specific level, using the same name-to-code lookup as
                        // the date grouping; for "全部" LEVEL stays null.
                        if (!"全部".equals(this.activity.sift.customerlevel)) {
                            String levelCode = "-NaN-";
                            Iterator<CustomerLevel> levelIterator = this.activity.sift.customerlevels.iterator();
                            while (levelIterator.hasNext()) {
                                CustomerLevel level = levelIterator.next();
                                if (level.getLevel().equals(this.activity.sift.customerlevel)) {
                                    levelCode = level.getCode();
                                    break;
                                }
                            }

                            levelStat = null;
                            // Same backward walk as the total, restricted to rows whose code
                            // matches; the stat is created lazily, so it stays null when no row
                            // matches.
                            for (int index = historyList.size() - 1; index >= 0; index--) {
                                LevelIncrease increase = (LevelIncrease) historyList.get(index);
                                if (levelCode.equals(increase.getCLevel())) {
                                    if (levelStat == null) {
                                        levelStat = new DepartmentStat();
                                        levelStat.setName("全部");
                                    }

                                    if (lastDate.equals(increase.getCountDate())) {
                                        levelStat.setIncrease(increase.getIncreaseNum());
                                        levelStat.addLevelCount(increase.getLevel(), increase.getIncreaseNum());
                                    }

                                    int total = levelStat.getTotal();
                                    levelStat.setTotal(increase.getAllNum() + total);
                                }
                            }
                        } else {
                            levelStat = null;
                        }

                        // LEVEL is stored even when null, so consumers must handle a missing
                        // value.
                        resultMap.put("LEVEL", levelStat);
                        if (totalStat != null) {
                            // Writes each configured level's count back through putLevelCount in
                            // customerlevels order, skipping the "全部" entry.
                            for (CustomerLevel level : this.activity.sift.customerlevels) {
                                String levelName = level.getLevel();
                                if (!"全部".equals(levelName)) {
                                    totalStat.putLevelCount(levelName, totalStat.getLevelCount(levelName));
                                }
                            }
                        }

                        // toChartItems turns the per-date sums into labelled points carrying
                        // groupStart flags.
                        List<ReportDataPoint> chartItems = this.activity.toChartItems(dateCounts);
                        BarChartView barChart = new BarChartView(true);
                        barChart.setBarColor(SOSApplication.getInstance().getResources().getColor(R.color.report_visit));
                        barChart.setShowLabels(true);
                        ArrayList<String> xLabels = new ArrayList<>();
                        ArrayList<String> valueLabels = new ArrayList<>();
                        CustomLevelPieValueFormatter formatter = new CustomLevelPieValueFormatter(this.activity);
                        if (formatter != null) {
                            barChart.setValueFormatter(formatter);
                        }

                        ArrayList<Boolean> separators = new ArrayList<>();
                        ArrayList<Float> values = new ArrayList<>();
                        int itemCount = chartItems.size();

                        // One separator flag per bar; when a point starts a group, the previous
                        // bar's flag becomes true. E.g. groupStart at index 2 of three bars gives
                        // [false, true, false].
                        for (int index = 0; index < itemCount; index++) {
                            //迭代遍历添加 坐标表文
                            ReportDataPoint point = chartItems.get(index);
                            xLabels.add(point.label);
                            valueLabels.add(barChart.getValueFormatter().format(point.value));
                            values.add(Float.valueOf(point.value));
                            if (point.groupStart && index > 0) {
                                separators.set(index - 1, true);
                                separators.add(Boolean.valueOf(false));
                            } else {
                                separators.add(Boolean.valueOf(false));
                            }
                        }

                        barChart.setXLabels(xLabels);
                        barChart.setValueLabels(valueLabels);
                        barChart.setSeparators(separators);
                        // Bars are scaled to 0..1000 relative to the largest value and truncated;
                        // e.g. 5, 10, 20 become 250, 500, 1000.
                        if (values.size() > 0) {
                            ArrayList<Integer> scaledValues = new ArrayList<>();
                            Float maxValue = Collections.max(values);
                            for (Float value : values) {
                                scaledValues.add(Integer.valueOf((int) ((double) value.floatValue() / maxValue.floatValue() * 1000.0)));
                            }

                            int scaledSum = 0;
                            for (Integer scaled : scaledValues) {
                                scaledSum = scaled.intValue() + scaledSum;
                            }

                            // Integer average of the scaled bars positions the reference line;
                            // e.g. (250+500+1000)/3 = 583. No line is added when the average is 0.
                            int scaledAverage = scaledSum / scaledValues.size();
                            if (scaledAverage > 0) {
                                ArrayList<BarEntry> referenceLines = new ArrayList<>();
                                // The line's label uses the raw point values with integer division
                                // instead; e.g. (5+10+20)/3 gives "11". Each addition is truncated
                                // to int.
                                int valueSum = 0;
                                for (ReportDataPoint point : chartItems) {
                                    valueSum = (int) (point.value + valueSum);
                                }

                                String averageText = String.valueOf(valueSum / chartItems.size());
                                referenceLines.add(new BarEntry(scaledAverage, Color.parseColor("#78C750"), averageText));
                                if (referenceLines.size() > 0) {
                                    barChart.setReferenceLines(referenceLines);
                                }
                            }

                            // Scaled values are set only when at least one bar exists; with no
                            // dates the chart has labels but no values.
                            barChart.setValues(scaledValues);
                        }

                        resultMap.put("DAYSTREND", barChart);
                    }

                    if (detailList != null && detailList.size() > 0) {
                        for (OrgLevel orgLevel : (List<OrgLevel>) detailList) {
                            // Level codes become display names before aggregation, so per-level
                            // buckets below are keyed by name.
                            orgLevel.setLevel(this.activity.sift.customerlevelsMap.get(orgLevel.getLevel()));
                        }

                        // Aggregates by department code in first-seen order: allNum is summed over
                        // all rows, while increase and level counts come only from rows whose
                        // isLastDate is "1".
                        LinkedHashMap<String, DepartmentStat> deptStats = new LinkedHashMap<>();
                        for (OrgLevel orgLevel : (List<OrgLevel>) detailList) {
                            String deptCode = orgLevel.getDCode();
                            DepartmentStat deptStat;
                            if (!deptStats.containsKey(deptCode)) {
                                deptStat = new DepartmentStat();
                                deptStat.setCode(orgLevel.getDCode());
                                deptStat.setTotal(orgLevel.getAllNum());
                                if ("1".equals(orgLevel.getIsLastDate())) {
                                    deptStat.addLevelCount(orgLevel.getLevel(), orgLevel.getIncreaseNum());
                                    deptStat.setIncrease(orgLevel.getIncreaseNum());
                                }

                                deptStats.put(deptCode, deptStat);
                            } else {
                                deptStat = deptStats.get(deptCode);
                                deptStat.setTotal(deptStat.getTotal() + orgLevel.getAllNum());
                                if ("1".equals(orgLevel.getIsLastDate())) {
                                    deptStat.addLevelCount(orgLevel.getLevel(), orgLevel.getIncreaseNum());
                                    deptStat.setIncrease(orgLevel.getIncreaseNum() + deptStat.getIncrease());
                                }
                            }
                        }

                        // totalStat is prepended when history data existed, making row 0 the
                        // overall row; otherwise the first department row drives the pie.
                        List<DepartmentStat> rows = this.activity.presenter.buildRows(deptStats, true);
                        if (totalStat != null) {
                            rows.add(0, totalStat);
                        }

                        List<LevelNum> levelCounts = rows.get(0).getLevelCounts();
                        ArrayList<PieSerie> series = new ArrayList<>();
                        int totalCount = 0;

                        for (int index = 0; index < levelCounts.size(); index++) {
                            LevelNum levelCount = levelCounts.get(index);
                            PieSerie serie = new PieSerie();
                            String name = levelCount.getLevel();
                            serie.setName(name);
                            // A slice is marked selected when its level name equals the chosen
                            // level.
                            if (this.activity.sift.customerlevel.equals(name)) {
                                serie.setIsSelected(true);
                            }

                            totalCount = levelCount.getNum() + totalCount;
                            serie.setNum(levelCount.getNum());
                            series.add(serie);
                        }

                        if (totalCount != 0) {
                            // 百分比取整，非零项至少为1，不足100的补给第一项
                            int seriesCount = series.size();
                            int remaining = 100;

                            for (int index = 0; index < seriesCount; index++) {
                                PieSerie serie = series.get(index);
                                // Rounds half up to a whole percent; e.g. counts 1, 1, 1 give 33
                                // each, the sum 99 is short by one, and the first series becomes
                                // 34.
                                int percent = new BigDecimal(String.valueOf(serie.getNum() * 1.0F / (totalCount * 1.0F) * 100.0F)).setScale(0, 4).intValue();
                                // While budget remains, any series under 1 percent, including one
                                // with count 0, is raised to 1.
                                if (remaining > 0 && percent < 1) {
                                    percent = 1;
                                }

                                remaining -= percent;
                                serie.setPercent(percent);
                            }

                            int percentSum = 0;
                            for (PieSerie serie : series) {
                                percentSum = serie.getPercent() + percentSum;
                            }

                            // Only a shortfall is corrected; a sum above 100 is left as is.
                            if (percentSum < 100) {
                                PieSerie first = series.get(0);
                                first.setPercent(first.getPercent() + 100 - percentSum);
                            }
                        } else {
                            int seriesCount = series.size();

                            for (int index = 0; index < seriesCount; index++) {
                                series.get(index).setPercent(0);
                            }
                        }

                        // One palette colour per series, assigned by position.
                        int[] colors = ColorAndRatioUtils.colorPalette(series.size());
                        int seriesCount = series.size();

                        for (int index = 0; index < seriesCount; index++) {
                            series.get(index).setColor(colors[index]);
                        }

                        ArrayList<PieMainData> pieSlices = new ArrayList<>();
                        int sliceCount = series.size();

                        for (int index = 0; index < sliceCount; index++) {
                            int percent = series.get(index).getPercent();
                            // Zero-percent series are left out of the slices but stay in the
                            // series list.
                            if (percent > 0) {
                                pieSlices.add(new PieMainData(1.0F * percent, series.get(index).getColor(), series.get(index).isSelected()));
                            }
                        }

                        // Consumers read this list by position: index 0 holds the series, index 1
                        // the slices.
                        ArrayList<Object> pieData = new ArrayList<>();
                        pieData.add(series);
                        pieData.add(pieSlices);
                        resultMap.put("PIEDATA", pieData);
                        resultMap.put("MAIN", rows);
                    }

                    return resultMap;
                }
            } catch (Exception e) {
                // Any failure while building or parsing is logged and the method falls through to
                // return null.
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Runs on the UI thread after queryData; a non-null map is loaded into each attached fragment
     * before switching, while null hides the current fragment. The progress indicator is dismissed
     * in both cases.
     */
    protected void showResult(HashMap<String, Object> resultMap) {
        super.onPostExecute(resultMap);
        if (resultMap != null) {
            // Detached fragments are skipped so data is not pushed into a fragment no longer
            // attached to the activity.
            if (this.activity.chartFragment != null && !this.activity.chartFragment.isDetached()) {
                this.activity.chartFragment.loadReport(resultMap, this.activity.sift);
            }

            if (this.activity.tableFragment != null && !this.activity.tableFragment.isDetached()) {
                this.activity.tableFragment.loadReport(resultMap, this.activity.sift);
            }

            this.activity.switchFragment();
        } else {
            this.activity.hideCurrentFragment();
        }

        this.activity.dismissProgress();
    }
}
