/*
 * Loads the new-customer rank report for the activity's current filter and turns it into chart and
 * table data. queryReport reads the filter held in activity.sift, posts a JSON request to the
 * downlink URL, and converts the parsed report into a map with up to three entries: PIEDATA,
 * RANKDATA and LISTDATA. applyResult then hands that map to whichever of the chart and table
 * fragments is attached and switches fragments, or hides the current fragment when no data came
 * back. The progress indicator is shown in onPreExecute and dismissed at the end of applyResult,
 * so both hooks must stay paired.
 */
package com.talnodex.report;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.management.R;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.report.model.AddCustomerRangeReport;
import com.talnodex.report.model.RangeBucket;
import com.talnodex.report.model.RankDetail;
import com.talnodex.report.model.RankItem;
import com.talnodex.report.module.work.ReportItem;
import com.talnodex.report.view.PieMainData;
import com.talnodex.util.ColorAndRatioUtils;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.netcache.HttpHelper;
import com.talnodex.util.netcache.RetryTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 客户数量排行数据加载任务
 */
class CustomerRankLoadTask extends RetryTask {

    /**
     * Owning activity; the task reads and changes its sift filter, its fragments and its progress
     * indicator.
     */
    final NewCustomerRankChartActivity activity;

    CustomerRankLoadTask(NewCustomerRankChartActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // queryReport ignores its arguments; only the activity's filter decides the request.
        return queryReport((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is cast back to the map queryReport built, or is null when loading failed.
        applyResult( (HashMap<String, Object>) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The indicator is shown only when none is showing, so one already up is left in place.
        if (!activity.isProgressShowing())
        activity.showProgress("正在刷新数据...");
    }

    protected HashMap<String,Object> queryReport(Void... params) {
        if (isCancelled())
            return null;
        // The department menu root is built once from the application's organizations and then
        // kept on the filter for later runs.
        if (activity.sift.departmentMenuItem == null) {
            activity.sift.departmentMenuItem = OrgUtils.buildMenuRoot(false,
                SOSApplication.getInstance().getOrganizations());
        }

        try {
            JSONObject json = new JSONObject();
            json.put("type", "v43CustomerAddRankReport");
            json.put("deviceId", PreferenceHelper.getCurrentAccount());
            json.put("entCode", PreferenceHelper.getEntCode());
            json.put("onlyHomePage", 0);
            // Department code is sent only for a department filter; otherwise the request carries
            // no deptCode.
            if (activity.sift.isDept) {
                json.put("deptCode", activity.sift.code);
            }
            // Maps the time label on the filter to the server's dateType. A label outside these
            // five sends no dateType at all, and only the history case adds the chosen month.
            if ("昨日".equals(activity.sift.time)) {
                json.put("dateType", "yesterday");
            } else if ("本周".equals(activity.sift.time)) {
                json.put("dateType", "week");
            } else if ("本月".equals(activity.sift.time)) {
                json.put("dateType", "month");
            } else if ("上月".equals(activity.sift.time)) {
                json.put("dateType", "lastMonth");
            } else if ("历史数据".equals(activity.sift.time)) {
                json.put("dateType", "historyMonth");
                json.put("historyMonth", activity.sift.history_month);
            }

            String url = ApiUrls.getDownlinkUrl();
            RequestParams requestParams = new RequestParams();
            requestParams.put("downlinkReqStr", json.toString());

            // The request is sent and the reply parsed into AddCustomerRangeReport. A null report
            // skips all conversion and the method returns null.
            AddCustomerRangeReport report = HttpHelper.fetchObject(this,
                HttpClient.buildRequest(true, url, requestParams),
                "report_visit",AddCustomerRangeReport.class, true);
            if (report != null) {
                HashMap<String, Object> data = new HashMap<String, Object>();

                List<RangeBucket> rangeResult = report.getRanges();
                if (rangeResult != null && rangeResult.size() > 0) {
                    // One color per bucket, indexed like the buckets, so a bucket's legend entry
                    // and its pie slice share colors[i].
                    int[] colors = ColorAndRatioUtils.colorPalette(rangeResult.size());
                    ArrayList<PieSerie> series = new ArrayList<PieSerie>();
                    ArrayList<PieMainData> mainDatas = new ArrayList<PieMainData>();
                    for (int i = 0, count = rangeResult.size(); i < count; i++) {
                        RangeBucket rangeItem = rangeResult.get(i);
                        PieSerie serie = new PieSerie();
                        serie.setName(rangeItem.getDesc());//饼图X轴
                        serie.setNum(ColorAndRatioUtils.parseIntOrZero(rangeItem.getCount()));
                        serie.setPercent(ColorAndRatioUtils.parseIntOrZero(rangeItem.getPercent()));
                        serie.setColor(colors[i]);
                        series.add(serie);
                        //饼图Y轴
                        int percent = serie.getPercent();
                        // Only buckets with a positive percent become slices, so mainDatas can be
                        // shorter than series. For example, percents 60, 0, 40 give three series
                        // but two slices, still colored colors[0] and colors[2].
                        if (percent > 0){
                            mainDatas.add(new PieMainData(1.0f * percent, colors[i]));
                        }
                    }
                    // PIEDATA is a two-element list: index 0 holds the series and index 1 holds
                    // the slices.
                    ArrayList<Object> pieData = new ArrayList<Object>();
                    pieData.add(series);
                    pieData.add(mainDatas);
                    data.put("PIEDATA", pieData);
                }

                List<RankDetail> detailResult = report.getDetail();
                //详单
                if (detailResult != null && detailResult.size() > 0) {
                    List<ReportItem> reports = new ArrayList<ReportItem>();
                    List<RankItem> rankItems = new ArrayList<RankItem>();
                    // The first detail row may be a summary named 合计. That row decides both the
                    // optional summary item and the ratio denominator.
                    RankDetail sum = detailResult.get(0);
                    String tempName = sum.getName();
                    int totalValue = 0;
                    RankItem sumItem = null;
                    if ("合计".equals(tempName)){
                        tempName = (tempName.length() >= 5) ? (tempName.substring(0,3) + "..") : tempName;
                        // For a summary of type "0" the employee count is appended, so 合计 with 12
                        // employees becomes 合计(12).
                        String key = "0".equals(sum.getType()) ? (tempName + "(" +sum.getEmployeeCount() + ")") : tempName;
                        sumItem = new RankItem();
                        sumItem.setName(key);
                        sumItem.setAddNum( sum.getAddNum() );
                        // If the summary is the only row, there is no next row and the denominator
                        // stays 0.
                        RankDetail next = detailResult.size() > 1 ? detailResult.get(1) : null;
                        // With a summary, the denominator is the add count of the first ranked row
                        // after it, so ratios are relative to that row. With 40 there and 10 on
                        // another row, the ratios are 1.0 and 0.25.
                        if (next != null) {
                            totalValue = ColorAndRatioUtils.parseIntOrZero( next.getAddNum() );
                        }
                        // Dropping the summary before the loop makes index 0 the first ranked row,
                        // so that row gets rank 1.
                        detailResult.remove(0);//移除当前合计
                    }else {
                        // Without a summary, the first row itself supplies the denominator.
                        totalValue = ColorAndRatioUtils.parseIntOrZero( sum.getAddNum() );
                    }
                    for (int i = 0, count = detailResult.size(); i < count; i++) {
                        RankDetail temp = detailResult.get(i);
                        // Any later summary row is skipped, but it still uses up its index, so
                        // rank numbers follow list position.
                        if ("合计".equals(temp.getName())){
                            continue;
                        }
                        RankItem item = new RankItem();
                        String name = temp.getName();
                        String value = temp.getAddNum();
                        ReportItem reportItem = new ReportItem();
                        item.setName(name);
                        item.setAddNum(value);
                        rankItems.add(item);
                        //报表详单
                        String pre = i < 9? " " : "";
                        String titleText = pre + (i+1) +" "+ name;
                        reportItem.setTitle(titleText);
                        reportItem.setValue(value);
                        reportItem.setRatio(ColorAndRatioUtils.parseIntOrZero(value)
                            / (float)totalValue);
                        reportItem.setChecked(false);
                        // Count carries the server's order field, not the position-based rank
                        // shown in the title.
                        reportItem.setCount(ColorAndRatioUtils.parseIntOrZero(temp.getOrder()));
                        reportItem.setColor(SOSApplication.getAppContext().getResources()
                            .getColor(R.color.report_customer_new));

                        reports.add(reportItem);
                    }
                    // The summary leads only LISTDATA; RANKDATA holds ranked rows alone.
                    if (sumItem != null){
                        rankItems.add(0,sumItem);
                    }
                    data.put("RANKDATA", reports);
                    data.put("LISTDATA", rankItems);
                }
                // A report with neither ranges nor details still returns an empty map rather than
                // null, so applyResult treats it as success.
                return data;
            }
        } catch (Exception e) {
            // Any exception while building or fetching is printed and ends in a null result.
            e.printStackTrace();
        }
        return null;
    }

    protected void applyResult(HashMap<String,Object> result) {
        // The base hook runs first with the same result, before the fragments are updated.
        super.onPostExecute(result);
        if (result != null) {
            // Each fragment is fed only while it exists and is attached; both receive the same map
            // and the current filter.
            if (activity.chartFragment != null && !activity.chartFragment.isDetached()) {
                activity.chartFragment.loadReport(result, activity.sift);
            }
            if (activity.tableFragment != null && !activity.tableFragment.isDetached()) {
                activity.tableFragment.loadReport(result, activity.sift);
            }
            activity.switchFragment();

        } else {
            // With no data, the current fragment is hidden and no fragment is given a report.
            activity.hideCurrentFragment();
        }
        // Runs on both paths, closing the indicator opened in onPreExecute.
        activity.dismissProgress();
    }

}
