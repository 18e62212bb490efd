/*
 * Loads work-execution statistics for today, this week or this month in the background. Every list
 * is kept only for employees under the selected department, and the activity's builders turn the
 * rows into bars, pie data and table rows. The raw response text is kept on the activity's sift3
 * before parsing. For today the result also carries vacation and idle employee lists. showResult
 * updates the attached fragments, then calls setupData and dismisses progress.
 */
package com.talnodex.report;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.entity.DepartmentWorkStatistics;
import com.talnodex.entity.WorkItemCount;
import com.talnodex.entity.WorkStatistics;
import com.talnodex.report.module.location.LocationFormPresenter;
import com.talnodex.util.JsonUtils;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.netcache.HttpHelper;
import com.talnodex.util.netcache.RetryTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class WorkExecuteChartTask extends RetryTask {
	final WorkExecuteChartActivity activity;

	WorkExecuteChartTask(WorkExecuteChartActivity activity) {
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
	 * Returns null on cancel, on an empty response or on any exception. Each list enters the map
	 * only when the department has leaf codes and its JSON field is non-empty.
	 */
	protected HashMap<String, Object> buildReportData(Void... params) {
		if (isCancelled()) {
			return null;
		}
		// Recreates the location presenter when it is missing or has no sift, because
		// buildFormRows needs it further down.
		if (activity.locationPresenter == null
				|| activity.locationPresenter.getSift() == null) {
			activity.locationPresenter = new LocationFormPresenter(
					activity.handler, activity.sift);
		}
		if (activity.sift.departmentMenuItem == null) {
			List<Organization> organizations = SOSApplication.getInstance().getOrganizations();
			activity.sift.departmentMenuItem = OrgUtils.buildMenuRoot(
					false, organizations);
		}
		try {
			JSONObject request = new JSONObject();
			request.put("deviceId", PreferenceHelper.getCurrentAccount());
			// The time label selects the request type, and week and month also send firstDayEmpty
			// "1". Any other label sends no type.
			if ("今日".equals(activity.sift.time)) {
				request.put("type", "workExecuteTodayV433");
			} else if ("本周".equals(activity.sift.time)) {
				request.put("type", "workExecuteWeekV433");
				request.put("firstDayEmpty", "1");
			} else if ("本月".equals(activity.sift.time)) {
				request.put("type", "workExecuteMonthV433");
				request.put("firstDayEmpty", "1");
			}
			
			String url = ApiUrls.getDownlinkUrl();
			RequestParams requestParams = new RequestParams();
			requestParams.put("downlinkReqStr", request.toString());
			String requestUrl = HttpClient.buildRequest(true, url, requestParams);
			// The raw text is stored on the activity before parsing, so it holds the latest
			// response even if parsing later throws.
			activity.sift3 = HttpHelper.fetchText(this, requestUrl);
			if (TextUtils.isEmpty(activity.sift3)) {
				return null;
			}
			// Collects the leaf codes under the selected department code. Every server list below
			// is filtered against them, and an empty set leaves those lists out of the map.
			List<Organization> departmentOrganizations = OrgUtils.collectLeaves(
					activity.sift.code, null, SOSApplication.getInstance().getOrganizations());
			ArrayList employeeCodes = new ArrayList();
			if (departmentOrganizations != null && departmentOrganizations.size() > 0) {
				for (Organization org : departmentOrganizations) {
					employeeCodes.add(org.getCode());
				}
			}
			HashMap result = new HashMap();
			// Only the first object of the data array is read. A missing array or field makes
			// org.json throw, so the method returns null.
			JSONObject dataObject = (new JSONObject(activity.sift3))
					.getJSONArray("data").getJSONObject(0);
			List<Organization> allOrganizations = SOSApplication.getInstance().getOrganizations();
			String json;
			// Vacation and idle lists are read only for the today label.
			if("今日".equals(activity.sift.time)){
					json = dataObject
					.getString("vacationEmployees");
				if (!TextUtils.isEmpty(json)) {
					List<WorkStatistics> parsed = JsonUtils.parseList(json,
							WorkStatistics.class);
					if (employeeCodes != null && employeeCodes.size() > 0
							&& parsed != null) {
						List<WorkStatistics> retList = new ArrayList<WorkStatistics>();
						for (WorkStatistics old : parsed) {
							if (employeeCodes.contains(old.getEmployeeCode())) {
								retList.add(old);
							}
						}
						result.put("VACATIONLIST", retList);
					}
				}
				
				json = dataObject.getString("idleEmployees");
				if (!TextUtils.isEmpty(json)) {
					List<WorkStatistics> retList = JsonUtils.parseList(json,
							WorkStatistics.class);
					if (employeeCodes != null && employeeCodes.size() > 0
							&& retList != null) {
						List<WorkStatistics> emptyDataList = new ArrayList<WorkStatistics>();
						for (WorkStatistics old : retList) {
							if (employeeCodes.contains(old.getEmployeeCode())) {
								emptyDataList.add(old);
							}
						}
						for (WorkStatistics data : emptyDataList) {
							String userCode = data.getEmployeeCode();
							// Idle rows take their avatar and name from the chat contact with the
							// same user code. Rows with no matching contact keep the server
							// values.
							IMFriend imFriend = SOSApplication.getInstance()
									.getUserCodeFriendMap().get(userCode);
							if (imFriend != null) {
								data.setIcon(imFriend.getHeadUrl());
								data.setName(imFriend.getName());
							}

						}
						result.put("IDLELIST", emptyDataList);
					}
				}
			}
			
			json = dataObject.getString("workExecuteData");
			if (!TextUtils.isEmpty(json)) {
				List<WorkStatistics> retList = JsonUtils.parseList(json,
						WorkStatistics.class);
				if (employeeCodes != null && employeeCodes.size() > 0
						&& retList != null) {
					List<WorkStatistics> dataList = new ArrayList<WorkStatistics>();
					for (WorkStatistics old : retList) {
						if (employeeCodes.contains(old.getEmployeeCode())) {
							dataList.add(old);
						}
					}
					List barItems;
					// Today's bars come from buildBarItems; the other periods use
					// buildBarItemsByCount.
					if ("今日".equals(activity.sift.time)) {
						barItems = activity.buildBarItems(dataList,
								allOrganizations);
					} else {
						barItems = activity.buildBarItemsByCount(dataList,
								allOrganizations);
					}
					ArrayList pieData = activity.buildPieData(dataList);
					Map<String, WorkStatistics> map = new HashMap<String, WorkStatistics>();
					for (WorkStatistics data : dataList) {
						// Each employee's per-item counts are added into its record by work name
						// before the table rows are built.
						for (WorkItemCount itemCount : data.getData()) {
							data.addCount(itemCount.getWorkName(),
									itemCount.getCount());
						}
						String userCode = data.getEmployeeCode();
						map.put(userCode, data);
					}
					// Table rows come from the location presenter checked at the start of this
					// method.
					List<DepartmentWorkStatistics> formRows = activity.locationPresenter
							.buildFormRows(dataList, allOrganizations);
					result.put("WORKLIST", dataList);
					result.put("WORKONLIST", barItems);
					result.put("WORKONPIE", pieData);
					result.put("MAINDATAS", formRows);
				}
			}

			return result;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	/**
	 * Works like the visit task's showResult, except that setupData runs after the fragment
	 * updates and before progress is dismissed, on both paths.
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
		activity.setupData();
		activity.dismissProgress();
	}
}
