/*
 * Loads the GPS collection charts for GPSCollectChartActivity in the background. It sends one
 * downlink request for the period in sift.time and reads location records, point statuses and
 * gray-trend data from the grouped result. It filters these to the leaf organizations under
 * sift.code and builds a view-model map under the keys TITLE, GRAYRANKING, PERLOCATIONRATE and
 * GRAYTREND. After execution the map goes to the chart and table fragments and the fragments are
 * switched, or the current fragment is hidden when the result is null. The task reads and fills
 * the activity's sift and locationPresenter.
 */
package com.talnodex.report;

import android.graphics.Color;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.SummaryTable;
import com.talnodex.entity.DayGrayPercent;
import com.talnodex.entity.DeptData;
import com.talnodex.entity.GroupedResult;
import com.talnodex.entity.LocationRecord;
import com.talnodex.entity.PointStatus;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.ReportDataPoint;
import com.talnodex.report.module.location.LocationSumController;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.BarEntry;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.netcache.HttpHelper;
import com.talnodex.util.netcache.RetryTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class GpsChartLoadTask extends RetryTask {
	final GPSCollectChartActivity activity;

	GpsChartLoadTask(GPSCollectChartActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadChartData((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showChartData((HashMap) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Shows progress only if none is showing, so a progress dialog that is already open is
		// reused.
		if (!activity.isProgressShowing()) {
			activity.showProgress("正在刷新数据...");
		}
	}

	protected HashMap<String, Object> loadChartData(Void... params) {
		if (isCancelled()) {
			return null;
		}
		// The presenter is rebuilt when it is missing or has lost its sift, because
		// buildSummaryTables is called on it below.
		if (activity.locationPresenter == null
				|| activity.locationPresenter.getSift() == null) {
			activity.locationPresenter = new LocationSumController(
					activity.handler, activity.sift);
		}
		// The department menu tree is built from the application's organizations only on first
		// use.
		if (activity.sift.departmentMenuItem == null) {
			activity.sift.departmentMenuItem = OrgUtils.buildMenuRoot(false,
					SOSApplication.getInstance().getOrganizations());
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", "initial");
			jsonObject.put("deviceId", PreferenceHelper.getCurrentAccount());

			JSONObject lastUpdateTimes = new JSONObject();
			List<LocationRecord> records = null;
			String locationType = "";
			String grayTrendType = "";
			String reportLocationType = "";
			List<PointStatus> statuses = null;
			List<DeptData> deptDatas = null;
			// Today requests report locations and today's statuses with no gray trend. This week,
			// this month and last month request statuses plus a gray trend for that period and no
			// report locations. Any other sift.time leaves all three type keys empty.
			if ("今日".equals(activity.sift.time)) {
				lastUpdateTimes.put("v40ReportLocation", "");
				lastUpdateTimes.put("locationToday", "");
				locationType = "locationToday";
				grayTrendType = "";
				reportLocationType = "v40ReportLocation";
			} else if ("本周".equals(activity.sift.time)) {
				lastUpdateTimes.put("locationWeek", "");
				lastUpdateTimes.put("grayTrendWeek", "");
				locationType = "locationWeek";
				grayTrendType = "grayTrendWeek";
			} else if ("本月".equals(activity.sift.time)) {
				lastUpdateTimes.put("locationMonth", "");
				lastUpdateTimes.put("grayTrendMonth", "");
				locationType = "locationMonth";
				grayTrendType = "grayTrendMonth";
			} else if ("上月".equals(activity.sift.time)) {
				lastUpdateTimes.put("locationLastMonth", "");
				lastUpdateTimes.put("grayTrendLastMonth", "");
				locationType = "locationLastMonth";
				grayTrendType = "grayTrendLastMonth";
			}
			jsonObject.put("lastUpdateTime", lastUpdateTimes.toString());

			String url = ApiUrls.getDownlinkUrl();
			RequestParams requestParams = new RequestParams();
			requestParams.put("downlinkReqStr", jsonObject.toString());
			GroupedResult r = null;
			String requestUrl = HttpClient.buildRequest(true, url, requestParams);
			// The classes pair with the keys by position: LocationRecord parses
			// reportLocationType, PointStatus parses locationType and DeptData parses
			// grayTrendType. A null result makes the whole load return null.
			r = HttpHelper.fetchApiResult(this, requestUrl, "no_cache",
					new Class[] { LocationRecord.class, PointStatus.class,
							DeptData.class }, new String[] { reportLocationType,
							locationType, grayTrendType });
			if (r == null) {
				return null;
			}

			// Only keys set for the current period are read, so lists for periods not requested
			// stay null.
			if (!TextUtils.isEmpty(reportLocationType)) {
				records = (List<LocationRecord>) r.getMap().get(reportLocationType);
			}
			if (!TextUtils.isEmpty(locationType)) {
				statuses = (List<PointStatus>) r.getMap().get(locationType);
			}
			if (!TextUtils.isEmpty(grayTrendType)) {
				deptDatas = (List<DeptData>) r.getMap().get(grayTrendType);
			}
			// The codes of the leaf organizations under sift.code filter every list below. An
			// empty leafCodes means no filtering.
			ArrayList<Organization> leafs = OrgUtils.collectLeaves(
					activity.sift.code, null, SOSApplication.getInstance()
							.getOrganizations());
			ArrayList<String> leafCodes = new ArrayList<String>();
			if (leafs != null && leafs.size() > 0) {
				for (Organization organization : leafs) {
					leafCodes.add(organization.getCode());
				}
			}
			HashMap<String, Object> viewModel = new HashMap<String, Object>();

			if (records != null && records.size() > 0) {
				List<LocationRecord> recordList = records;
				if (leafCodes != null && leafCodes.size() > 0) {
					recordList = new ArrayList<LocationRecord>();
					for (LocationRecord record : records) {
						if (leafCodes.contains(record.getCode())) {
							recordList.add(record);
						}
					}
				}
				int grayCount = 0;
				int blueCount = 0;
				int redCount = 0;
				for (LocationRecord record : recordList) {
					// "0" counts as red and "1" as blue, as on the location map. Any other status
					// ("2", null) counts as gray.
					if ("0".equals(record.getStatus())) {
						redCount++;
					} else if ("1".equals(record.getStatus())) {
						blueCount++;
					} else {
						grayCount++;
					}
				}

				// This compares the filtered status count with the filtered record count; staff without
				// a record have not reported and count as gray. For example, 10 statuses and 7
				// records add 3 to gray.
				if (statuses != null && statuses.size() > 0) {
					int count = 0;
					for (PointStatus status : statuses) {
						if (leafCodes.size() == 0
								|| leafCodes.contains(status.getCode())) {
							count++;
						}
					}
					int yy = recordList.size();
					if (count > yy)
						grayCount += count - yy;
				}

				// TITLE is ordered red, blue, gray, as the chart reads it.
				viewModel
						.put("TITLE", new int[] { redCount, blueCount,
								grayCount });
			}

			// Statuses are filtered like the records and then keyed by code, so with a duplicate
			// code the last status wins.
			if (statuses != null && statuses.size() > 0) {
				List<PointStatus> statusList = statuses;
				if (leafCodes != null && leafCodes.size() > 0) {
					statusList = new ArrayList<PointStatus>();
					for (PointStatus status : statuses) {
						if (leafCodes.contains(status.getCode())) {
							statusList.add(status);
						}
					}
				}
				HashMap<String, PointStatus> statusMap = new HashMap<String, PointStatus>();
				for (PointStatus pointStatus : statusList) {
					statusMap.put(pointStatus.getCode(), pointStatus);
				}
				ArrayList<SummaryTable> summaryTables = activity.locationPresenter
						.buildSummaryTables(statusMap);
				if (summaryTables != null && summaryTables.size() > 0) {

					BarChartView chartView = new BarChartView(false);
					ArrayList<String> labels = new ArrayList<String>();
					ArrayList<String> valueTexts = new ArrayList<String>();
					ArrayList<Integer> values = new ArrayList<Integer>();
					// For an owner with at least two rows, the ranking skips the first row and
					// charts the rest. Otherwise it charts only the first row. Either way, the
					// first row's gray point is added as a highlight entry.
					List<SummaryTable> pointItems = activity.sift.isOwner
							&& summaryTables.size() >= 2 ? summaryTables
							.subList(1, summaryTables.size()) : summaryTables
							.subList(0, 1);
					for (SummaryTable table : pointItems) {
						String carrerName = "";
						// The name gets (12 - digits of the employee count) / 2 characters. For
						// example, a count of 25 gives (12 - 2) / 2 = 5, so a seven-character name
						// is cut to five characters plus "...". Type "0" rows then append "(25)".
						int nameLength = (12 - (table.getEmployeeCount() + "")
								.length()) / 2;
						if (table.getName().length() > nameLength) {
							carrerName = table.getName().substring(0,
									nameLength)
									+ "...";
						} else {
							carrerName = table.getName();
						}
						if (table.getType().equals("0")) {
							carrerName += "(" + table.getEmployeeCount() + ")";
						}
						labels.add(carrerName);
						// A "---" gray point shows a blank text, and the bar height comes from
						// parseIntOrZero of the same text.
						valueTexts
								.add("---".equals(table.getGrayPoint()) ? ""
										: table.getGrayPoint());
						values.add(activity.parseIntOrZero(table.getGrayPoint()));
					}
					SummaryTable firstChartData = summaryTables.get(0);
					ArrayList<BarEntry> highlightEntries = new ArrayList<BarEntry>();
					highlightEntries.add(new BarEntry(
							activity.parseIntOrZero(firstChartData.getGrayPoint()),
							Color.parseColor("#c1ccd9")));
					chartView.setHighlightEntries(highlightEntries);
					chartView.setLabels(labels);
					chartView.setValueTexts(valueTexts);
					chartView.setValues(values);
					viewModel.put("GRAYRANKING", chartView);
					viewModel.put("PERLOCATIONRATE", summaryTables);
				}

			}
			if (deptDatas != null && deptDatas.size() > 0) {
				List<DayGrayPercent> deptDataList = null;
				// A department sift takes the trend whose dept code matches sift.code. With no
				// match the list stays null and no GRAYTREND is added. Otherwise the first entry's
				// data is used.
				if (activity.sift.isDept) {
					for (DeptData data : deptDatas) {
						if (activity.sift.code.equals(data.getDeptCode())) {
							deptDataList = data.getData();
							break;
						}
					}

				} else {
					deptDataList = deptDatas.get(0).getData();
				}

				if (deptDataList != null && deptDataList.size() > 0) {
					List<ReportDataPoint> chartData = activity
							.convertRecords(deptDataList);

					BarChartView chartView = new BarChartView(true);

					chartView.setBarColor(SOSApplication.getInstance()
							.getResources()
							.getColor(R.color.report_visit));

					chartView.setDrawValues(true);
					ArrayList<String> labels = new ArrayList<String>();
					ArrayList<String> valueTexts = new ArrayList<String>();
					OneDecimalFormatter df = new OneDecimalFormatter(activity);
					if (df != null) {
						chartView.setValueFormatter(df);
					}

					ArrayList<Boolean> highlightedValus = new ArrayList<Boolean>();

					ArrayList<Float> orignalValues = new ArrayList<Float>();
					int lenth = chartData.size();
					for (int i = 0; i < lenth; i++) {
						ReportDataPoint reportDataPoint = chartData.get(i);
						labels.add(reportDataPoint.label);
						valueTexts.add(chartView.getValueFormatter()
								.format(reportDataPoint.value));
						orignalValues.add(reportDataPoint.value);
						// A point's highlight flag is moved onto the previous bar, and a
						// highlighted first point is dropped. For example, flags F,T,F become
						// T,F,F.
						if (reportDataPoint.highlighted && i > 0) {
							highlightedValus.set(i - 1, true);
							highlightedValus.add(false);
						} else {
							highlightedValus.add(false);
						}
					}

					chartView.setLabels(labels);
					chartView.setValueTexts(valueTexts);
					chartView.setHighlighted(highlightedValus);
					if (orignalValues.size() > 0) {

						ArrayList<Integer> values = new ArrayList<Integer>();
						// For raw values 20, 40 and 80 with a maximum of 80, the scaled values are
						// 250, 500 and 1000. If every value is 0, then 0/0 gives NaN, each cast
						// yields 0, the average is 0 and no average line is drawn.
						Float max = Collections.max(orignalValues);
						// scale each value to 0..1000 relative to the maximum
						for (Float f : orignalValues) {
							values.add((int) ((double) f.floatValue()
									/ max.floatValue() * 1000.0));
						}

						Iterator<Integer> iterator = values.iterator();
						int sum = 0;
						while (iterator.hasNext()) {
							sum += iterator.next();
						}

						// Integer average of the scaled bars: 250, 500 and 1000 give 1750 / 3 =
						// 583, which positions the green line.
						int average = sum / values.size();
						if (average > 0) {
							ArrayList<BarEntry> highlightEntries = new ArrayList<BarEntry>();

							int sumPercent = 0;
							Iterator<ReportDataPoint> irerator = chartData
									.iterator();
							while (irerator.hasNext()) {
								// The compound assignment truncates after each addition, so 20.5
								// then 40.5 give 20 then 60. The label is the integer mean of the
								// raw values, for example 140 / 3 = 46 for 20, 40 and 80.
								sumPercent += irerator.next().value;
							}
							int avergePercent = sumPercent / chartData.size();

							String valueFormated = String.valueOf(avergePercent);
							highlightEntries.add(new BarEntry(average, Color
									.parseColor("#78C750"), valueFormated));
							if (highlightEntries.size() > 0) {
								chartView.setHighlightEntries(highlightEntries);
							}
						}

						chartView.setValues(values);

					}

					viewModel.put("GRAYTREND", chartView);

				}

			}
			// The map may be empty when no data set produced a chart, but it is non-null, so
			// showChartData still switches fragments.
			return viewModel;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fragments that exist and are not detached receive the same map and sift. The progress is
	 * dismissed whether or not data arrived.
	 */
	protected void showChartData(HashMap<String, Object> viewModel) {
		super.onPostExecute(viewModel);
		if (viewModel != null) {
			if (activity.chartFragment != null
					&& !activity.chartFragment.isDetached()) {
				activity.chartFragment.loadReport(viewModel, activity.sift);
			}
			if (activity.tableFragment != null
					&& !activity.tableFragment.isDetached()) {
				activity.tableFragment.loadReport(viewModel, activity.sift);
			}
			activity.switchFragment();
		} else {
			activity.hideCurrentFragment();
		}
		activity.dismissProgress();
	}
}
