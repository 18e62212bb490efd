/*
 * Reads cached server JSON for each report that a home-page card needs and keeps the parsed
 * results in fields for the matching getters. loadData checks which item types the
 * HomeFunctionManager lists and runs only the loaders for those types. A getter returns null for a
 * report that was not loaded, had no cached file or failed to parse. The constructor captures the
 * organization tree and the current employee code, which the loaders use to name entries and build
 * summaries, so loadData must run after construction and before the getters are read.
 */
package com.talnodex.report.firstpage;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.dao.VisitMonthInfo;
import com.talnodex.dao.GrayPoint;
import com.talnodex.dao.SummaryTable;
import com.talnodex.dao.VisitSummaryTable;
import com.talnodex.entity.PointStatus;
import com.talnodex.entity.VisitDailyStat;
import com.talnodex.entity.WorkItemCount;
import com.talnodex.entity.WorkStatistics;
import com.talnodex.exreport.dao.LocationInfo;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.plugin.PluginApp;
import com.talnodex.plugin.PluginManager;
import com.talnodex.report.model.AddCustomerReport;
import com.talnodex.report.model.CustomerVisitReport;
import com.talnodex.report.model.ReportRecord;
import com.talnodex.report.module.summary.ModuleSummary;
import com.talnodex.report.module.location.LocationSumController;
import com.talnodex.report.module.visit.VisitSummaryBuilder;
import com.talnodex.util.JsonUtils;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.netcache.FileCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstPageReportLoader {
	/**
	 * Location summary rows, built by loadLocationToday from today's point statuses.
	 */
	List<SummaryTable> summaries;
	List<VisitSummaryTable> visitSummaries;
	List<VisitDailyStat> visitAverages;
	List<LocationInfo> locations;
	/**
	 * Leaf organizations with today's gray point value, sorted by GrayPointComparator.
	 */
	List<GrayPoint> grayPoints;
	CustomerInfoProvider customerReport;
	private List<ReportRecord> visitRanks;
	private AddCustomerReport customerAddRank;
	private CustomerVisitReport customerVisitRank;
	/**
	 * Employees parsed from the vacationEmployees field of the work execution cache; getWorkItems
	 * returns this list.
	 */
	private List<WorkStatistics> vacationEmployees;
	/**
	 * Employees parsed from the idleEmployees field, with names taken from the organization tree;
	 * getSelectedWork returns this list.
	 */
	private List<WorkStatistics> idleEmployees;
	/**
	 * Employees from the workExecuteData field with computed sums, largest sum first; getWorkStats
	 * returns this list.
	 */
	private List<WorkStatistics> workEmployees;
	/**
	 * Plugin summaries keyed by the plugin app id as text; each call to loadReportPlugins adds at
	 * most one entry.
	 */
	private HashMap<String, ModuleSummary> reportPlugins = new HashMap<String, ModuleSummary>();
	private HomeFunctionManager source;
	private List<Organization> organizations;
	private String employeeCode;

	public FirstPageReportLoader(HomeFunctionManager source) {
		this.source = source;
		organizations = SOSApplication.getInstance().getOrganizations();
		employeeCode = PreferenceHelper.getEmpCode();
		// With no saved employee code, the code falls back to that of the organization found for
		// the current account.
		if (TextUtils.isEmpty(employeeCode)) {
			employeeCode = OrgUtils.findCodeByKey(
					PreferenceHelper.getCurrentAccount(),
					organizations);
		}
	}

	public void loadData() {
		List<FirstPageItem> list = source.getItems();
		if (list == null || list.size() <= 0) {
			return;
		}
		// Collecting the types into a set first means each loader runs at most once, even when
		// several items share a type.
		HashSet<String> types = new HashSet<String>();
		for (FirstPageItem item : list) {
			types.add(item.getType());
		}
		if (types.contains(FirstPageItem.TYPE_LOCATION)) {
			loadLocation();
		}
		if (types.contains(FirstPageItem.TYPE_CUSTOMER_VISIT)) {
			loadVisit();
		}
		// Customer data feeds both the new-customer card and the customer-visit card, so either
		// type triggers loading it.
		if (types.contains(FirstPageItem.TYPE_NEW_CUSTOMER) || types.contains(FirstPageItem.TYPE_CUSTOMER_VISIT)) {
			loadCustomer();
		}
		if (types.contains(FirstPageItem.TYPE_WORK_ANALYSIS) || types.contains(FirstPageItem.TYPE_WORK_TRAJECTORY)) {
			loadWorkExecute();
		}
		if (types.contains(FirstPageItem.TYPE_PLUIGIN)) {
			loadReportPlugins();
		}
		if (types.contains(FirstPageItem.TYPE_CUSTOMER_VISITED_ANALYSIS)) {
			loadCustomerVisitReport();
		}
		if (types.contains(FirstPageItem.TYPE_NEW_CUSTOMER_RANK)) {
			loadCustomerAddRank();
		}
		if (types.contains(FirstPageItem.TYPE_VISIT_RANK)) {
			loadVisitRank();
		}
	}

	public List<ReportRecord> getVisitRank() {
		return visitRanks;
	}

	private void loadVisitRank() {
		String strGetFile = (String) FileCache
				.readFromFile("visitRank");
		if (!TextUtils.isEmpty(strGetFile)) {
			try {
				// The cached text must be a JSON object whose data field holds the list; a missing
				// key throws JSONException, which is printed and leaves visitRanks as it was.
				JSONObject jsonReturn = new JSONObject(strGetFile);
				String returnInfos = jsonReturn.getString("data");
				visitRanks = JsonUtils.parseList(returnInfos, ReportRecord.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public AddCustomerReport getNewCustomerRank() {
		return customerAddRank;
	}

	private void loadCustomerAddRank() {
		String strGetFile = (String) FileCache
				.readFromFile("v43CustomerAddRankReport");
		if (!TextUtils.isEmpty(strGetFile)) {
			try {
				customerAddRank = JsonUtils.parseFirstFromData(strGetFile, AddCustomerReport.class, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public CustomerVisitReport getCustomerVisitedData() {
		return customerVisitRank;
	}

	private void loadCustomerVisitReport() {
		String strGetFile = (String) FileCache
				.readFromFile("v43CustomerVisitReport");
		if (!TextUtils.isEmpty(strGetFile)) {
			try {
				customerVisitRank = JsonUtils.parseFirstFromData(strGetFile, CustomerVisitReport.class, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public void loadLocation() {
		loadLocationReport();
		loadLocationToday();
	}

	private void loadLocationToday() {
		String strGetFile = (String) FileCache
				.readFromFile("locationToday");

		if (!TextUtils.isEmpty(strGetFile)) {
			try {
				JSONObject jsonReturn = new JSONObject(strGetFile);
				String sRtn = jsonReturn.getString("data");
				List<PointStatus> pointStatuses = JsonUtils.parseList(sRtn, PointStatus.class);
				// The map is keyed by organization code; a later status with the same code
				// replaces the earlier one.
				HashMap<String, PointStatus> statusMap = new HashMap<String, PointStatus>();
				for (PointStatus status : pointStatuses) {
					statusMap.put(status.getCode(), status);
				}
				// Gray points and location summaries are both built from the same status map.
				grayPoints = buildGrayPoints(statusMap);
				LocationSumController locationSumController = new LocationSumController(null, null);
				summaries = locationSumController.buildSummaryList(statusMap, employeeCode, organizations);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Builds one GrayPoint for each leaf organization that has a status, showing "---" when the
	 * status has no gray point value.
	 */
	private ArrayList<GrayPoint> buildGrayPoints(
			HashMap<String, PointStatus> statusMap) {
		GrayPoint point = null;
		ArrayList<GrayPoint> resultGrayPoints = new ArrayList<GrayPoint>();
		for (Organization org : OrgUtils.filterLeaves(organizations)) {
			PointStatus status = statusMap.get(org.getCode());
			if (status == null) {
				continue;
			}
			point = new GrayPoint();
			if (TextUtils.isEmpty(status.getGrayPoint())) {
				point.setGrayPoint("---");
			} else {
				point.setGrayPoint(status.getGrayPoint());
			}
			point.setCode(status.getCode());
			// Looks up the organization again by the status code to fill in the name and the
			// parent code.
			org = OrgUtils.findByCode(point.getCode(), organizations);
			point.setName(org.getName());
			point.setParentCode(org.getParentCode());
			resultGrayPoints.add(point);
		}
		/** 排序灰度定位总数 */
		Collections.sort(resultGrayPoints, new GrayPointComparator());
		return resultGrayPoints;
	}

	private void loadLocationReport() {
		String strGetFile = (String) FileCache
				.readFromFile("v40ReportLocation");

		if (!TextUtils.isEmpty(strGetFile)) {
			try {
				JSONObject jsonReturn = new JSONObject(strGetFile);
				String sRtn = jsonReturn.getString("data");
				List<LocationInfo> infos = JsonUtils.parseList(sRtn, LocationInfo.class);
				HashMap<String, LocationInfo> infoMap = new HashMap<String, LocationInfo>();
				for (LocationInfo info : infos) {
					infoMap.put(info.getCode(), info);
				}
				// The parsed list is kept in the order the server sent it.
				locations = infos;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public void loadVisit() {
		loadVisitMonth();
		loadVisitAverage();
	}

	private void loadVisitAverage() {
		String strGetFile = (String) FileCache
				.readFromFile("visitAverageV40");

		if (!TextUtils.isEmpty(strGetFile)) {
			try {
				JSONObject jsonReturn = new JSONObject(strGetFile);
				String sRtn = jsonReturn.getString("data");
				visitAverages = JsonUtils.parseList(sRtn, VisitDailyStat.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	private void loadVisitMonth() {
		String strGetFile = (String) FileCache
				.readFromFile("visitMonth");
		if (!TextUtils.isEmpty(strGetFile)) {
			try {
				JSONObject jsonReturn = new JSONObject(strGetFile);
				String sRtn = jsonReturn.getString("data");
				List<VisitMonthInfo> infos = JsonUtils.parseList(sRtn, VisitMonthInfo.class);
				HashMap<String, VisitMonthInfo> infoMap = new HashMap<String, VisitMonthInfo>();
				for (VisitMonthInfo info : infos) {
					infoMap.put(info.getCode(), info);
				}
				VisitSummaryBuilder visitSummaryBuilder = new VisitSummaryBuilder();
				// Builds visit summaries for the current employee from the map keyed by code;
				// getVisitMonth exposes only the first row.
				visitSummaries = visitSummaryBuilder.getVisitSummary(infoMap,
						employeeCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public void loadCustomer() {
		// Both lists start empty, so a CustomerInfoProvider is built on every call; a missing file
		// or bad JSON leaves its list empty.
		List<CustomerRankData> rankArr = new ArrayList<CustomerRankData>();
		String strGetFile = (String) FileCache
				.readFromFile("v40CustRptService");
		if (!TextUtils.isEmpty(strGetFile)) {
			try {
				JSONObject jsonReturn = new JSONObject(strGetFile);
				String sRtn = jsonReturn.getString("data");
				rankArr = JsonUtils.parseList(sRtn, CustomerRankData.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		List<MonthlyIncreaseData> monthArr = new ArrayList<MonthlyIncreaseData>();
		strGetFile = (String) FileCache
				.readFromFile("V40CustRptMonthIncrseaseService");

		if (!TextUtils.isEmpty(strGetFile)) {
			try {
				JSONObject jsonReturn = new JSONObject(strGetFile);
				String sRtn = jsonReturn.getString("data");
				monthArr = JsonUtils.parseList(sRtn, MonthlyIncreaseData.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		customerReport = new CustomerInfoProvider(rankArr, monthArr);
	}

	private void loadReportPlugins() {
		// Only plugins returned for type 1 are considered; when there are none, the map stays
		// unchanged.
		List<PluginApp> pluginApps = PluginManager.getInstance().getPluginsByType(1);
		if (pluginApps == null || pluginApps.size() <= 0) {
			return;
		}
		// 只加载第一个插件
		PluginApp pluginApp = pluginApps.get(0);
		// The cache file name and the map key both use the app id as text; for example, app id 12
		// reads ReportPlugin_12 and is stored under "12".
		String pluginId = String.valueOf(pluginApp.getAppid());
		String strGetFile = (String) FileCache.readFromFile("ReportPlugin_" + pluginId);
		if (!TextUtils.isEmpty(strGetFile)) {
			try {
				ModuleSummary summary = JsonUtils.fromJson(strGetFile, ModuleSummary.class);
				if (summary != null) {
					reportPlugins.put(pluginId, summary);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	public ModuleSummary getModuleSummary(String pluginId) {
		// Returns null when no plugin summary has been loaded or none matches the id.
		return reportPlugins == null || reportPlugins.size() <= 0 ? null : reportPlugins.get(pluginId);
	}

	public List<WorkStatistics> getWorkItems() {
		return vacationEmployees;
	}

	public List<WorkStatistics> getSelectedWork() {
		return idleEmployees;
	}

	public List<WorkStatistics> getWorkStats() {
		return workEmployees;
	}

	private void loadWorkExecute() {
		String strGetFile = (String) FileCache
				.readFromFile("workExecuteTodayV433");
		if (!TextUtils.isEmpty(strGetFile)) {
			try {
				// Only the first element of the data array is read; its three string fields each
				// hold a JSON list. An empty array or a missing field throws JSONException, which
				// stops the remaining fields from being parsed.
				JSONObject jsonReturn = new JSONObject(strGetFile);
				JSONArray array = jsonReturn.getJSONArray("data");
				JSONObject object = array.getJSONObject(0);
				String vacation = object.getString("vacationEmployees");
				if (!TextUtils.isEmpty(vacation)) {
					vacationEmployees = JsonUtils.parseList(vacation, WorkStatistics.class);
				}
				String idle = object.getString("idleEmployees");
				if (!TextUtils.isEmpty(idle)) {
					List<WorkStatistics> idleList = JsonUtils.parseList(idle, WorkStatistics.class);
					for (WorkStatistics s : idleList) {
						// Employees whose code matches no organization keep the name they were
						// parsed with.
						Organization org = OrgUtils.findByCode(s.getEmployeeCode(), organizations);
						if (org != null) {
							s.setName(org.getName());
						}
					}
					idleEmployees = idleList;
				}
				String workExcuteData = object.getString("workExecuteData");
				if (!TextUtils.isEmpty(workExcuteData)) {
					List<WorkStatistics> workExcuteList = JsonUtils.parseList(workExcuteData, WorkStatistics.class);
					for (WorkStatistics s : workExcuteList) {
						// Sums must be set before sorting, because EmployeeCountComparator orders
						// by sum.
						computeWorkTotal(s);
						Organization org = OrgUtils.findByCode(s.getEmployeeCode(), organizations);
						if (org != null) {
							s.setName(org.getName());
						}
					}
					/** 排序 */
					Collections.sort(workExcuteList, new EmployeeCountComparator());
					workEmployees = workExcuteList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds up every item count for one employee; for example, counts 3, 0 and 5 give a sum of 8.
	 */
	private void computeWorkTotal(WorkStatistics s) {
		int sum = 0;
		for (WorkItemCount count : s.getData()) {
			sum += count.getCount();
		}
		s.setSum(sum);
	}

	public List<SummaryTable> getLocationStats() {
		return summaries;
	}

	public VisitSummaryTable getVisitMonth() {
		// Only the first summary row is exposed; the result is null when none were built.
		return visitSummaries == null || visitSummaries.size() <= 0 ? null
				: visitSummaries.get(0);
	}

	public List<VisitDailyStat> getVisitAverage() {
		return visitAverages;
	}

	public CustomerInfoProvider getCustomerInfo() {
		return customerReport;
	}

	public List<LocationInfo> getLocationReport() {
		return locations;
	}

	/**
	 * Returns the sorted gray points from loadLocationToday, not the list from loadLocationReport.
	 */
	public List<GrayPoint> getLocationToday() {
		return grayPoints;
	}

}
