/*
 * Fetches the visit ranking and the visit-count pie for the current filter and hands them to the
 * activity's chart and table fragments. onPreExecute shows a progress dialog unless one is already
 * showing. doInBackground sends one downlink request through buildReportData. onPostExecute passes
 * the map to showResult. The map holds up to three keys, PIEDATA, RANKDATA and LISTDATA, and a
 * null result hides the current fragment.
 */
package com.talnodex.report;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.entity.GroupedResult;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.report.model.PieRecord;
import com.talnodex.report.model.RankItem;
import com.talnodex.report.model.ReportRecord;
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

class VisitRankChartTask extends RetryTask {
	final VisitRankChartActivity activity;

	VisitRankChartTask(VisitRankChartActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return buildReportData((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object obj) {
		showResult((HashMap) obj);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!activity.isProgressShowing()) {
			activity.showProgress("正在刷新数据...");
		}
	}

	/**
	 * Returns null when cancelled, when the fetch returns nothing or when any exception is thrown.
	 * Otherwise it returns a map, which is empty when both lists come back empty.
	 */
	protected HashMap<String, Object> buildReportData(Void... params) {
		if (isCancelled()) {
			return null;
		}
		// Builds the department menu from the application's organizations on the first run only;
		// later runs reuse the stored menu.
		if (activity.sift.departmentMenuItem == null) {
			List<Organization> organizations = SOSApplication.getInstance().getOrganizations();
			activity.sift.departmentMenuItem = OrgUtils.buildMenuRoot(false, organizations);
		}
		try {
			JSONObject request = new JSONObject();
			request.put("type", "initial");
			request.put("deviceId", PreferenceHelper.getCurrentAccount());
			request.put("entCode", PreferenceHelper.getEntCode());
			// The displayed time label picks the dateType, and an unmatched label sends none. For
			// the history label, the month string set by HistoryMonthPickListener is sent as well.
			if ("昨日".equals(activity.sift.time)) {
				request.put("dateType", "yesterday");
			} else if ("本周".equals(activity.sift.time)) {
				request.put("dateType", "week");
			} else if ("本月".equals(activity.sift.time)) {
				request.put("dateType", "month");
			} else if ("上月".equals(activity.sift.time)) {
				request.put("dateType", "lastMonth");
			} else if ("历史数据".equals(activity.sift.time)) {
				request.put("dateType", "historyMonth");
				request.put("historyMonth", activity.sift.history_month);
			}
			if (activity.sift.isDept) {
				request.put("deptCode", activity.sift.code);
			}
			// Both last-update times are sent empty, and the object is nested in the request as a
			// JSON string.
			JSONObject lastUpdateTime = new JSONObject();
			lastUpdateTime.put("visitRank", "");
			lastUpdateTime.put("visitCountPie", "");
			request.put("lastUpdateTime", lastUpdateTime.toString());
			String url = ApiUrls.getDownlinkUrl();
			RequestParams requestParams = new RequestParams();
			requestParams.put("downlinkReqStr", request.toString());
			// classes and keys are paired by position: visitRank rows parse as ReportRecord and
			// visitCountPie rows as PieRecord.
			Class classes[] = { ReportRecord.class, PieRecord.class };
			String keys[] = { "visitRank", "visitCountPie" };
			GroupedResult groupedResult = HttpHelper.fetchApiResult(this,
					HttpClient.buildRequest(true, url, requestParams),
					"report_visit", classes, keys);
			if (groupedResult == null) {
				return null;
			}
			List rankList = groupedResult.getMap()
					.get("visitRank");
			List pieList = groupedResult.getMap()
					.get("visitCountPie");
			HashMap result = new HashMap();
			if (pieList != null && pieList.size() > 0) {
				// One palette colour per record is shared by legend entry i and its slice, so the
				// two always match.
				int colors[] = ColorAndRatioUtils.colorPalette(pieList.size());
				ArrayList series = new ArrayList();
				ArrayList pieData = new ArrayList();
				int i = 0;
				for (int size = pieList.size(); i < size; i++) {
					PieRecord pieRecord = (PieRecord) pieList.get(i);
					PieSerie serie = new PieSerie();
					serie.setName(pieRecord.getName());
					serie.setNum(ColorAndRatioUtils.parseIntOrZero(pieRecord.getCount()));
					serie.setPercent(ColorAndRatioUtils.parseIntOrZero(pieRecord.getPercent()));
					serie.setColor(colors[i]);
					series.add(serie);
					int percent = serie.getPercent();
					// Records whose percent is 0 or less stay in the legend but get no slice. For
					// example, percents 60, 40 and 0 give three legend rows and two slices.
					if (percent > 0) {
						pieData.add(new PieMainData(percent * 1.0f, colors[i]));
					}
				}
				// PIEDATA is a two-element list: index 0 holds the legend series and index 1 the
				// slice data.
				ArrayList pieResult = new ArrayList();
				pieResult.add(series);
				pieResult.add(pieData);
				result.put("PIEDATA", pieResult);
			}
			if (rankList != null && rankList.size() > 0) {
				List rankItems = new ArrayList();
				List listItems = new ArrayList();
				RankItem totalItem = new RankItem();
				int totalValue = 0;
				int totalCount = 0;
				// Every bar is scaled against the first row's value, so a row of 10 against a
				// first value of 40 gets percent 0.25. A first value of 0 makes the float division
				// give Infinity or NaN.
				int maxValue = ColorAndRatioUtils.parseIntOrZero(((ReportRecord) rankList.get(0)).getValue());
				int index = 0;
				for (int size = rankList.size(); index < size; index++) {
					ReportRecord record = (ReportRecord) rankList.get(index);
					RankItem rowItem = new RankItem();
					String name = record.getName();
					String value = record.getValue();
					ReportItem item = new ReportItem();
					// Rows of type "0" add their parsed count to the total count, and every other
					// row adds one. For example, a type-0 row with count 5 plus two other rows
					// gives 合计(7).
					if ("0".equals(record.getType())) {
						totalCount += ColorAndRatioUtils.parseIntOrZero(record.getCount());
					} else {
						totalCount++;
					}
					rowItem.setName(name);
					rowItem.setValue(value);
					listItems.add(rowItem);
					// The 合计 row goes into the table list but is left out of the ranked bars and
					// of totalValue.
					if (!"合计".equals(record.getName())) {
						// Positions 1 to 9 get a leading space so they line up with two-digit
						// ranks: index 0 gives " 1 name" and index 9 gives "10 name".
						item.setName((index < 9 ? " " : "") + (index + 1) + " " + name);
						item.setValue(value);
						int count = ColorAndRatioUtils.parseIntOrZero(value);
						item.setPercent((float) count / (float) maxValue);
						item.setSelected(false);
						item.setRank(ColorAndRatioUtils.parseIntOrZero(record.getRank()));
						rankItems.add(item);
						totalValue += count;
					}
				}
				totalItem.setName("合计(" + totalCount + ")");
				totalItem.setValue(String.valueOf(totalValue));
				// The built total row is put first in the table list, ahead of every server row.
				listItems.add(0, totalItem);
				result.put("RANKDATA", rankItems);
				result.put("LISTDATA", listItems);
			}
			return result;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	/**
	 * Each fragment is refreshed only when it exists and is not detached, then the view switches.
	 * The progress dialog is dismissed on both the data path and the null path.
	 */
	protected void showResult(HashMap<String, Object> hashmap) {
		super.onPostExecute(hashmap);
		if (hashmap != null) {
			if (activity.chartFragment != null && !activity.chartFragment.isDetached()) {
				activity.chartFragment.loadReport(hashmap, activity.sift);
			}
			if (activity.tableFragment != null && !activity.tableFragment.isDetached()) {
				activity.tableFragment.loadReport(hashmap, activity.sift);
			}
			activity.switchFragment();
		} else {
			activity.hideCurrentFragment();
		}
		activity.dismissProgress();
	}
}
