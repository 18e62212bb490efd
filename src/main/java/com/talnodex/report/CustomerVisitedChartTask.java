/*
 * Fetches the customer visit report for the period and department chosen in the activity's sift
 * and turns it into chart data for the chart and table fragments. onPreExecute shows progress,
 * doInBackground hands off to loadInBackground, and onPostExecute sends its map through
 * showResult. The reply object already holds the figures, mostly as strings, which
 * loadInBackground parses to build a trend bar chart, a ranking bar chart with a total line, a
 * visit-rate pie and one bar row per customer. Each is stored under its own key only when its list
 * has rows, beside the MAIN summary.
 */
package com.talnodex.report;

import android.graphics.Color;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.management.R;
import com.talnodex.report.model.CustomerItem;
import com.talnodex.report.model.CustomerVisitReport;
import com.talnodex.report.model.CustomerVisitStat;
import com.talnodex.report.model.MainSummary;
import com.talnodex.report.model.VisitRateItem;
import com.talnodex.report.model.VisitTrendPoint;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.BarEntry;
import com.talnodex.report.view.PieMainData;
import com.talnodex.util.ColorAndRatioUtils;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.netcache.HttpHelper;
import com.talnodex.util.netcache.RetryTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 拜访占比饼图-异步查询数据任务
 */
class CustomerVisitedChartTask extends RetryTask {
	/**
	 * Owning screen: supplies the sift filters and fragments, and gets its department menu root
	 * filled in by loadInBackground.
	 */
	final CustomerVisitedChartActivity activity;
	/**
	 * 拜访占比饼图-异步查询数据任务
	 */
	CustomerVisitedChartTask(CustomerVisitedChartActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		// A null result from cancellation, a null reply or an exception makes showResult hide the
		// current fragment.
		showResult((HashMap<String, Object>) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// showProgress is not called again while progress is already visible.
		if (!activity.isProgressShowing()) {
			activity.showProgress("正在刷新数据...");
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Params are cast to Void[] and ignored; every input comes from the sift.
		return loadInBackground((Void[]) params);
	}

	protected HashMap<String, Object> loadInBackground(Void... params) {
		if (isCancelled()) {
			return null;
		}

		// Built once from the application's organizations and kept on the sift for later runs.
		if (activity.sift.departmentMenuItem == null) {
			activity.sift.departmentMenuItem = OrgUtils.buildMenuRoot(false,
					SOSApplication.getInstance().getOrganizations());
		}

		try {
			
			JSONObject jsonObject = new JSONObject();
			String type = "v43CustomerVisitReport";
			jsonObject.put("type", type);
			jsonObject.put("deviceId", PreferenceHelper.getCurrentAccount());
			jsonObject.put("entCode", PreferenceHelper.getEntCode());
			jsonObject.put("onlyHomePage", 0);
			// deptCode goes only with a department selection.
			if (activity.sift.isDept) {
				jsonObject.put("deptCode", activity.sift.code);
			}
			// Periods map to yesterday, week, month, lastMonth or historyMonth, the last also
			// sending the chosen month; any other period sends no dateType.
			if ("昨日".equals(activity.sift.time)) {
				jsonObject.put("dateType", "yesterday");
			} else if ("本周".equals(activity.sift.time)) {
				jsonObject.put("dateType", "week");
			} else if ("本月".equals(activity.sift.time)) {
				jsonObject.put("dateType", "month");
			} else if ("上月".equals(activity.sift.time)) {
				jsonObject.put("dateType", "lastMonth");
			} else if ("历史数据".equals(activity.sift.time)) {
				jsonObject.put("dateType", "historyMonth");
				jsonObject.put("historyMonth", activity.sift.history_month);
			}

			String url = ApiUrls.getDownlinkUrl();
			RequestParams requestParams = new RequestParams();
			requestParams.put("downlinkReqStr", jsonObject.toString());
			// The reply is parsed straight into CustomerVisitReport; null skips building and
			// returns null.
			CustomerVisitReport statBean = HttpHelper.fetchObject(this, HttpClient.buildRequest(
					true, url, requestParams), "report_visit", CustomerVisitReport.class, true);

			if (statBean != null) {
				HashMap<String, Object> ret = new HashMap<String, Object>();
				MainSummary mainSummary = statBean.getMainSummary();
				// Every key is optional: MAIN needs a summary and each chart key needs a non-empty
				// list, so the fragments must handle missing keys.
				if (mainSummary != null) {
					ret.put("MAIN", mainSummary);
				}
				
				//客户走访占比趋势
				List<VisitTrendPoint> visitPerdaylist = statBean.getTrendPoints();
				if (visitPerdaylist != null && visitPerdaylist.size() > 0) {
					BarChartView chart = new BarChartView(true);
					chart.setValueVisible(true);

					ArrayList<String> labels = new ArrayList<String>();
					ArrayList<String> valueStrs = new ArrayList<String>();
					ArrayList<Boolean> labelcolors = new ArrayList<Boolean>();
					int count = visitPerdaylist.size();
					ArrayList<Float> values = new ArrayList<Float>();
					for (int i = 0; i < count; i++) {
						VisitTrendPoint point = visitPerdaylist.get(i);
						labels.add(point.getLabel());
						// Value strings are shown as sent and parsed separately for bar heights.
						valueStrs.add(point.getValue());
						values.add(ColorAndRatioUtils
								.parseFloatOrZero(point.getValue()));
						labelcolors.add(false);
					}
					chart.setLabels(labels);
					chart.setValueTexts(valueStrs);
					chart.setLabelHighlights(labelcolors);
					if (values.size() > 0) {
						ArrayList<Integer> percent_int = new ArrayList<Integer>();
						// Heights are per-mille of the largest value: 20 and 40 give 500 and 1000.
						// When all are 0, 0/0 gives NaN, which casts to 0. No average line is
						// drawn for this chart.
						float maxnumn = Collections.max(values);
						for (Float percent : values) {
							int singlepercentint = (int) ((double) percent.floatValue() / maxnumn * 1000.0);
							percent_int.add(singlepercentint);
						}
						chart.setPercents(percent_int);
					}
					ret.put("VISITPERCENTTREND", chart);
				}
				
				//客户走访排名
				List<CustomerItem> rankListbarData = statBean.getCustomerItems();
				if (rankListbarData != null && rankListbarData.size() > 0) {
					ret.put("ALLDATAS", rankListbarData);
					BarChartView chart = new BarChartView(false);

					ArrayList<String> labels = new ArrayList<String>();
					ArrayList<String> valueStrs = new ArrayList<String>();
					ArrayList<Integer> percents = new ArrayList<Integer>();
					int count = rankListbarData.size();
					CustomerItem totalItem = null;
					Float maxValue = null;
					for (int i = 0; i < count; i++) {
						CustomerItem point = rankListbarData.get(i);
						String pointname = point.getName();
						// A row named 合计 becomes the total reference line instead of a bar; if
						// several appear, the last one is used.
						if (!"合计".equals(pointname)) {
							float pointlint = ColorAndRatioUtils.parseFloatOrZero(point.getValue());
							// The scale is the first non-total row, not the largest: a later row
							// with twice its value gets 200.
							if (maxValue == null) {
								maxValue = pointlint;
							}
							String name = pointname;
							// Names of five or more characters are cut to their first five.
							if (name != null && name.length() >= 5) {
								name = name.substring(0, 5);
							}
							// Rows of type "0" show their note in parentheses after the name.
							if ("0".equals(point.getType())) {
								labels.add(name + "(" +point.getNote()+")");
							}else{
								labels.add(name);
							}
							valueStrs.add(point.getValue());
							// The value is truncated before dividing: 12.7 against a first value
							// of 20 gives 12 / 20 * 100 = 60.
							percents.add((int) (((int)pointlint / maxValue) * 100));
						} else {
							totalItem = point;
						}
					}
					if (totalItem != null) {
						ArrayList<BarEntry> lines = new ArrayList<BarEntry>();
						// The total line's value is the total row's value parsed as an int.
						lines.add(new BarEntry(ColorAndRatioUtils.parseIntOrZero(totalItem.getValue()),Color.parseColor("#c1ccd9")));
						chart.setBarEntries(lines);
					}

					chart.setLabels(labels);
					chart.setValueTexts(valueStrs);
					chart.setPercents(percents);
					ret.put("VISITPERCENTRANK", chart);
				}
				
				//拜访走访饼图
				List<VisitRateItem> baichartbarbean = statBean.getVisitRates();
				if (baichartbarbean != null && baichartbarbean.size() > 0) {
					// One color per rate item, shared by its legend entry and its slice.
					int[] colors = ColorAndRatioUtils.colorPalette(baichartbarbean.size());
					ArrayList<PieSerie> serieList = new ArrayList<PieSerie>();
					ArrayList<PieMainData> pies = new ArrayList<PieMainData>();
					for (int i = 0, len_i = baichartbarbean.size(); i < len_i; i++) {
						VisitRateItem customerAgeStat = baichartbarbean.get(i);
						PieSerie pie = new PieSerie();
						pie.setName(customerAgeStat.getName());
						pie.setNum(ColorAndRatioUtils.parseIntOrZero(customerAgeStat.getNum()));
						// The legend keeps the percent text as sent; the slice uses its parsed
						// value.
						pie.setPercentStr(customerAgeStat.getPercent());
						pie.setColor(colors[i]);
						serieList.add(pie);

						float perVlue = ColorAndRatioUtils.parseFloatOrZero(customerAgeStat.getPercent());
						// Only positive percentages become slices, so the slice list can be
						// shorter than the legend list; VISITEDRATE stores the legend list first,
						// then the slices.
						if (perVlue > 0) {
							pies.add(new PieMainData(perVlue, colors[i]));
						}
					}
					ArrayList<Object> hashMap = new ArrayList<Object>();
					hashMap.add(serieList);
					hashMap.add(pies);
					ret.put("VISITEDRATE", hashMap);
				}
				
				//客户排名
				List<CustomerVisitStat> charCustomerVisitedbarbean = statBean.getVisitStats();
				if (charCustomerVisitedbarbean != null && charCustomerVisitedbarbean.size() > 0) {
					List<BarChartView> barCharts = new ArrayList<BarChartView>();
					// Every ratio uses the first row's visit count as denominator, so 30 against
					// 60 gives 50 (percent). A zero denominator gives Infinity or NaN, not an exception.
					int totalnum = ColorAndRatioUtils.parseIntOrZero(charCustomerVisitedbarbean.get(0).getVisitCount());

					for (int i = 0, len_i = charCustomerVisitedbarbean.size(); i < len_i; i++) {
						CustomerVisitStat customerVisitStat = charCustomerVisitedbarbean.get(i);
						BarChartView chart = new BarChartView(false);
						ArrayList<String> labels = new ArrayList<String>();

						String customername = "";
						String citymanager = "";
						citymanager = customerVisitStat.getCustomerName();
						customername = citymanager;
						// Ranks 1 to 9 get a leading space so they line up with two-digit ranks: "
						// 3 name" against "10 name".
						if (i < 9) {
							customername = " " + (i + 1) + " "+ citymanager;
						} else {
							customername = (i + 1) + " "+ citymanager;
						}
						labels.add(customername);
						String visitcount = customerVisitStat.getVisitCount();
						// One row: the ranked name, the visit count, and the bar length in percent
						// of the first row's count.
						chart.setLabels(labels);
						ArrayList<String> counts = new ArrayList<String>();
						counts.add(visitcount);
						chart.setValues(counts);

						int weekplan = ColorAndRatioUtils.parseIntOrZero(visitcount);
						ArrayList<Float> percents = new ArrayList<Float>();
						percents.add((weekplan / (float) totalnum) * 100f);
						chart.setRatios(percents);
						chart.setProgressColor(SOSApplication.getInstance().getResources().getColor(R.color.report_visit));

						barCharts.add(chart);
					}
					// CUSTOMERSRANK holds one single-row chart per customer, in reply order.
					ret.put("CUSTOMERSRANK", barCharts);
				}
				
				return ret;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	protected void showResult(HashMap<String, Object> actdatas) {
		super.onPostExecute(actdatas);
		// Both fragments get the same map and sift, each skipped when null or detached; a null map
		// hides the current fragment, and progress is dismissed either way.
		if (actdatas != null) {
			if (activity.chartFragment != null && !activity.chartFragment.isDetached()) {
				activity.chartFragment.loadReport(actdatas, activity.sift);
			}
			
			if (activity.tableFragment != null && !activity.tableFragment.isDetached()) {
				activity.tableFragment.loadReport(actdatas, activity.sift);
			}
			
			activity.switchFragment();
		}else{
			activity.hideCurrentFragment();
		}
		activity.dismissProgress();
	}
}
