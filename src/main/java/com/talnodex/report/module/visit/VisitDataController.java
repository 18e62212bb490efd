/*
 * Builds visit-report rows for a chosen department or employee by walking the organization tree
 * and reading per-employee VisitSummary entries keyed by code. Each row is a QueryParams: endTime
 * holds the average, deptCode planned, userCode actual, sortField due, sortOrder unfinished,
 * source the rate, extra work days and pageIndex headcount. The constructor resolves the user's
 * code and rewrites the ReportSift, and buildReportRows later branches on the isDept flag set
 * there. Organizations are summed over their subtree, and employees are read directly. It also
 * reads the local rank table and starts data sync.
 */
package com.talnodex.report.module.visit;

import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.dao.VisitPointSort;
import com.talnodex.dao.VisitSummaryTable;
import com.talnodex.entity.VisitSummary;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.dao.QueryParams;
import com.talnodex.log.Logger;
import com.talnodex.report.module.ReportSift;
import com.talnodex.statistics.StatisticsManager;
import com.talnodex.sync.DataSyncManager;
import com.talnodex.http.RequestHandle;
import com.talnodex.util.ColorAndRatioUtils;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 拜访点比率数据控制类
 */
public class VisitDataController {
	
	/**
	 * Package-private so VisitSyncListener can post to it. It receives message 1048592 after sync
	 * success, after sync failure, or when no network is available.
	 */
	Handler handler;

	private String employeeCode;
	private RequestHandle syncTask;//同步数据handle

	// 数据库操作类
	private DbOperator dbHelper = null;

	/**
	 * 指定父机构Code
	 */
	private ReportSift reportSift;
	
	/**
	 * initFilter runs here, so the sift's code and flags are settled once construction returns. A
	 * null sift is accepted, but buildReportRows and loadPointSort then have no sift to read.
	 */
	public VisitDataController(Handler handler, ReportSift sift) {
		this.handler = handler;
		this.reportSift = sift;
		dbHelper = DbOperator.getInstance(SOSApplication.getInstance());
		initFilter();
	}
	
	/**
	 * Any code already in the sift is replaced by the user's code. An owner is switched to the
	 * parent organization of that code and reported as a department, and everyone else gets the
	 * single-person view.
	 */
	private void initFilter() {
		this.loadEmployeeCode();
		if (reportSift == null) return;
		this.reportSift.code = this.employeeCode;
		if (this.reportSift.isOwner) {
			// findParent's result is used without a null check, so the user's code must have a
			// parent in the organization list.
			Organization org = OrgUtils.findParent(this.reportSift.code,
					SOSApplication.getInstance().getOrganizations());
			this.reportSift.code = org.getCode();
			this.reportSift.department = org.getName();
			this.reportSift.isDept = true;
			this.reportSift.isOwner = true;
		} else {
			this.reportSift.isDept = false;
			this.reportSift.isOwner = false;
		}

	}

	public ReportSift getReportSift() {
		return this.reportSift;
	}
	
	/**
	 * The stored preference wins, and only when it is empty is the code looked up from the current
	 * account in the organization list.
	 */
	private void loadEmployeeCode() {
		// 查询偏好设置
		this.employeeCode = PreferenceHelper.getEmpCode();
		if (TextUtils.isEmpty(employeeCode)) {
			employeeCode = OrgUtils.findCodeByKey(
					PreferenceHelper
							.getCurrentAccountFromContext(SOSApplication
									.getInstance()), SOSApplication
							.getInstance().getOrganizations());
		}
	}
	
	/**
	 * Both branches return rows sorted by daily visit rate, with a "合计" total row at index 0.
	 */
	public ArrayList<QueryParams> buildReportRows(HashMap<String, VisitSummary> infoMap,List<Organization> organizations) {
		if (reportSift.isDept)
			return buildDeptRows(infoMap,reportSift.code,organizations);
		else
			return buildPersonRows(infoMap,reportSift.code,organizations);
	}
	
	private ArrayList<QueryParams> buildDeptRows(HashMap<String, VisitSummary> infoMap,String code,List<Organization> organizations) {
		ArrayList<QueryParams> list = buildOrgRows(code, infoMap,organizations);
		return sortAndAddTotal(list);
	}
	
	private ArrayList<QueryParams> buildPersonRows(HashMap<String, VisitSummary> infoMap,String code,List<Organization> organizations) {
		ArrayList<QueryParams> list = buildSingleOrgRows(infoMap, code, organizations);
		return sortAndAddTotal(list);
	}

	public ArrayList<VisitSummaryTable> getSummaryTables(){
		if ("昨日".equals(reportSift.time) || "本周".equals(reportSift.time)) {
			
		}
		return null;
	}
	
	/**
	 * 查询机构及子节点对应的拜访信息
	 * 
	 * @param code
	 * @return
	 */
	public ArrayList<QueryParams> buildOrgRows(String code, HashMap<String, VisitSummary> infoMap,List<Organization> organizations) {
		ArrayList<QueryParams> orgList = new ArrayList<QueryParams>();
		// Builds one row per direct child of code. When code has no children the list is empty,
		// and sortAndAddTotal then yields only a "---" total with headcount 0.
		ArrayList<Organization> child = OrgUtils.findChildren(code, organizations);
		if (child != null && child.size() > 0) {
			for (Organization org : child) {
				QueryParams params = new QueryParams();
				//拜访统计数据	
				String type = org.getIsEmployee();
				String orgCode = org.getCode();
				// For a child organization this aggregates its whole subtree, and it is null when
				// that organization has no children.
				QueryParams otherParams = findOrgRow(orgCode, infoMap,type,organizations);
				if (otherParams != null) {
					// 平均拜访点
					params.setEndTime(otherParams.getEndTime());
					// 计划拜访点
					params.setDeptCode(otherParams.getDeptCode());
					// 实际拜访点
					params.setUserCode(otherParams.getUserCode());
					// 应完成拜访点
					params.setSortField(otherParams.getSortField());
					// 未完成拜访点
					params.setSortOrder(otherParams.getSortOrder());
					// 拜访完成率
					params.setSource(otherParams.getSource());
					// 拜访工作日
					params.setExtra(otherParams.getExtra());
					// 人数
					params.setPageIndex(otherParams.getPageIndex());
				} else {
					// 平均拜访点
					params.setEndTime("---");
					// 计划拜访点
					params.setDeptCode("---");
					// 实际拜访点
					params.setUserCode("---");
					// 应完成拜访点
					params.setSortField("---");
					// 未完成拜访点
					params.setSortOrder("---");
					// 拜访完成率
					params.setSource("---");
					// 拜访工作日
					params.setExtra("1");
					// Without data, an organization still reports its recursive employee count, so
					// the total's headcount includes people who have no figures.
					if (type.equals("0"))
						params.setPageIndex(countEmployees(orgCode, organizations));
					else
						params.setPageIndex(1);
				}


				// 机构编码/员工编码
				params.setKeyword(orgCode);
				// 名称
				params.setStartTime(org.getName());
				// 机构/员工标识
				params.setType(type);
				orgList.add(params);
			}
		}
		return orgList;
	}
	
	private ArrayList<QueryParams> buildSingleOrgRows(HashMap<String, VisitSummary> infoMap, String code, List<Organization> organizations) {
		ArrayList<QueryParams> orgList = new ArrayList<QueryParams>();
		// Only the first organization matching code is used, and no match returns an empty list.
		Organization org = OrgUtils.findByCodeFirstMatch(code, organizations);
		if (org != null) {
			// An owner gets every child of its parentCodeAlias, the same breakdown a department
			// view of that parent produces.
			if (org.getIsOwner().equals("1")) {
				orgList = buildOrgRows(org.getParentCodeAlias(), infoMap,organizations);
			} else {
				//拜访统计数据	
				QueryParams params = new QueryParams();
				// 机构编码/员工编码
				params.setKeyword(code);
				// 名称
				params.setStartTime(org.getName());
				// 机构/员工标识
				params.setType(org.getIsEmployee());
				// A single person counts as one in the headcount.
				params.setPageIndex(1);
				//拜访统计数据	
				QueryParams otherParams = buildLeafRow(params.getKeyword(), infoMap);
				
				if (otherParams != null) {
					// 平均拜访点
					params.setEndTime(otherParams.getEndTime());
					// 计划拜访点
					params.setDeptCode(otherParams.getDeptCode());
					// 实际拜访点
					params.setUserCode(otherParams.getUserCode());
					// 应完成拜访点
					params.setSortField(otherParams.getSortField());
					// 未完成拜访点
					params.setSortOrder(otherParams.getSortOrder());
					// 拜访完成率
					params.setSource(otherParams.getSource());
					// 拜访工作日
					params.setExtra(otherParams.getExtra());
				} else {
					// 平均拜访点
					params.setEndTime("---");
					// 计划拜访点
					params.setDeptCode("---");
					// 实际拜访点
					params.setUserCode("---");
					// 应完成拜访点
					params.setSortField("---");
					// 未完成拜访点
					params.setSortOrder("---");
					// 拜访完成率
					params.setSource("---");
					// 拜访工作日
					params.setExtra("1");
				}


				orgList.add(params);
			}
		}
		return orgList;
	}

	/**
	 * 机构按下级汇总拜访数据，员工直接取拜访数据<br>
	 * 按员工机构情况判断支持多级嵌套机构
	 * 
	 * @param org
	 * @return
	 */
	private QueryParams findOrgRow(String org, HashMap<String, VisitSummary> infoMap,String type,List<Organization> organizations) {
		// Type "0" marks an organization and any other value an employee; type must not be null.
		if (type.equals("0"))
				return aggregateOrgRow(org, infoMap,organizations);
		else
			return buildLeafRow(org, infoMap);
	}

	/**
	 * 递归查询所有下级员工的拜访信息<br>
	 * 
	 * @return
	 */
	private QueryParams aggregateOrgRow(String parentCode, HashMap<String, VisitSummary> infoMap,List<Organization> organizations) {

		// Stays null when parentCode has no children, which callers treat as missing data.
		QueryParams weekInfo = null;
		ArrayList<QueryParams> reports = new ArrayList<QueryParams>();
		ArrayList<Organization> child = OrgUtils.findChildren(parentCode, organizations);
		if (child != null && child.size() > 0) {
			for (Organization org : child) {
				QueryParams orgWeekParams = new QueryParams();
				if (org.getIsEmployee().equals("0"))
					orgWeekParams = aggregateOrgRow(org.getCode(), infoMap,organizations);
				else 
					orgWeekParams = buildLeafRow(org.getCode(), infoMap);
				
				// A placeholder whose endTime is "---" is enough. fillTotals tests endTime first,
				// so the placeholder's unset fields are never read, and it contributes only its
				// pageIndex.
				if (orgWeekParams == null) {
					orgWeekParams = new QueryParams();
					orgWeekParams.setEndTime("---");
				}
				orgWeekParams.setKeyword(org.getCode());
				orgWeekParams.setStartTime(org.getName());
				reports.add(orgWeekParams);
			}
			weekInfo = new QueryParams();
			int employeeCount = countEmployees(parentCode, organizations);
			weekInfo.setPageIndex(employeeCount);
			// The aggregate's average divides the subtree's actual visits by the first complete
			// row's work days and by the summed headcount.
			fillTotals(reports, weekInfo);
		}
		

		return weekInfo;
	}
	
	/**
	 * 查询本地人员对应的拜访信息
	 * 
	 * @param code
	 * @return
	 */
	private QueryParams buildLeafRow(String code, HashMap<String, VisitSummary> infoMap) {
		// Never returns null. A code missing from infoMap yields "---" figures with work days "1",
		// so the row still sorts and sums as a placeholder.
		QueryParams weekInfo = new QueryParams();
		VisitSummary point = infoMap.get(code);
		// Unfinished is actual minus due as computed by subtract, and the rate is due over
		// planned, passed through clampedRatio.
		if (point != null) {
			// 平均拜访点
			weekInfo.setEndTime(ColorAndRatioUtils.divide(
					point.getAllVisit(), point.getAllWorkDay()));
			// 计划拜访点
			weekInfo.setDeptCode(point.getAllPlanVisit());
			// 实际拜访点
			weekInfo.setUserCode(point.getAllVisit());
			// 应完成拜访点
			weekInfo.setSortField(point.getPlanFinishVisit());
			// 未完成拜访点
			weekInfo.setSortOrder(ColorAndRatioUtils.subtract(
					point.getAllVisit(), point.getPlanFinishVisit()));
			// 拜访完成率
			weekInfo.setSource(ColorAndRatioUtils.clampedRatio(ColorAndRatioUtils.divide(
						point.getPlanFinishVisit(), point.getAllPlanVisit())));
			// 拜访工作日
			weekInfo.setExtra(point.getAllWorkDay());
		} else {
			// 平均拜访点
			weekInfo.setEndTime("---");
			// 计划拜访点
			weekInfo.setDeptCode("---");
			// 实际拜访点
			weekInfo.setUserCode("---");
			// 应完成拜访点
			weekInfo.setSortField("---");
			// 未完成拜访点
			weekInfo.setSortOrder("---");
			// 拜访完成率
			weekInfo.setSource("---");
			// 拜访工作日
			weekInfo.setExtra("1");
		}
		// 人数
		weekInfo.setPageIndex(1);

		return weekInfo;
	}

	/**
	 * 递归统计机构员工数量
	 * 
	 * @param parentCode
	 * @return
	 */
	private int countEmployees(String parentCode, List<Organization> organizations) {
		int count = 0;
		// Counts every non-organization node in the subtree, and an organization without children
		// adds 0. E.g. employee e1 plus a sub-organization B holding e2 and e3 gives 3.
		ArrayList<Organization> orgChild = OrgUtils.findChildren(parentCode, organizations);
		if (orgChild != null && orgChild.size() > 0) {
			for (Organization org : orgChild) {
				if (org.getIsEmployee().equals("0"))
					count += countEmployees(org.getCode(), organizations);
				else
					count++;
			}
		}
		return count;
	}

	/**
	 * 取拜访点排名信息
	 */
	public VisitPointSort loadPointSort() {
		
		Logger.debug("VisitDataController", "getGrayPointSortInfo begin");
		// Any time label other than "昨日" or "本周" reads the monthly ranking.
		String time = "month";
		if ("昨日".equals(reportSift.time)) {
			time = "day";
		} else if ("本周".equals(reportSift.time)) {
			time = "week";
		}

		VisitPointSort visitPointSort = new VisitPointSort();
		
		// 拜访点排名表
		String table_sort = "ixnofen_visit_sort_tb";

		// Only the first row for the period is read. With no rows, the returned VisitPointSort
		// keeps its default fields.
		Cursor cursor = dbHelper.query(table_sort, null, "timeType=?",
				new String[] { time }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				String enterpriseAvgRate = cursor.getString(cursor
						.getColumnIndex("enterpriseAvgRate"));
				String industryAvgRate = cursor.getString(cursor
						.getColumnIndex("industryAvgRate"));
				String entRank = cursor.getString(cursor
						.getColumnIndex("entRank"));
				String entTotal = cursor.getString(cursor
						.getColumnIndex("entTotal"));
				visitPointSort.setEnterpriseAvgRate(enterpriseAvgRate);
				// An empty industry rate becomes "0", while an empty enterprise rate is passed
				// through as it is.
				visitPointSort
						.setIndustryAvgRate((TextUtils.isEmpty(industryAvgRate) ? "0"
								: cursor.getString(cursor
										.getColumnIndex("industryAvgRate"))));
				visitPointSort.setEntRank(entRank);
				visitPointSort.setEntTotal(entTotal);
			}
			cursor.close();
		}

		return visitPointSort;
	}

	/**
	 * 根据日均拜访点进行排序，并在首行加入合计
	 * 
	 * @param reports
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<QueryParams> sortAndAddTotal(ArrayList<QueryParams> reports) {

		// Sorting happens before the total is computed, so the total's work days come from the
		// first complete row in sorted order.
		Collections.sort(reports, new PointRateComparator(this));

		// 计算合计
		QueryParams total = new QueryParams();
		fillTotals(reports, total);
		// The total is copied into a fresh row typed "1" and named "合计", then inserted at index 0,
		// which shifts every data row down by one.
		QueryParams totalTitle = new QueryParams();
		totalTitle.setType("1");
		totalTitle.setPageIndex(total.getPageIndex());
		totalTitle.setEndTime(total.getEndTime());
		totalTitle.setDeptCode(total.getDeptCode());
		totalTitle.setUserCode(total.getUserCode());
		totalTitle.setSortField(total.getSortField());
		totalTitle.setSortOrder(total.getSortOrder());
		totalTitle.setSource(total.getSource());
		totalTitle.setExtra(total.getExtra());
		totalTitle.setStartTime("合计");
		reports.add(0, totalTitle);
		return reports;
	}

	
	/**
	 * Online, five tables are synced asynchronously and the handle is kept for cancelSync.
	 * Offline, the handler gets the same message at once and startSyncReport is called with "2".
	 */
	public void syncData() {
		if (TimeUtils.isNetworkAvailable(SOSApplication.getInstance())) {
			Logger.debug("VisitDataController", "syncLocationPoint net true");
			DataSyncManager syncManager = new DataSyncManager(
					SOSApplication.getInstance());
			syncTask = syncManager.syncInitial(new String[] {
					"ixnofen_today_visit_tb",
					"ixnofen_week_visit_tb",
					"ixnofen_month_visit_tb",
					"ixnofen_visit_sort_tb",
					"v30_md_organization" },
					new VisitSyncListener(this));
		} else {
			Logger.debug("VisitDataController", "syncLocationPoint net false");
			handler.sendEmptyMessage(1048592);
			StatisticsManager.startSyncReport(
					SOSApplication.getInstance(),
					"2");
		}
	}
	
	/**
	 * 取消同步数据
	 */
	public void cancelSync() {
		// 如果同步数据
		if (syncTask != null && !syncTask.isFinished()) {
			syncTask.cancel(true);
		}
	}
	
	/**
	 * 求总计数据
	 * @param reports
	 * @param total
	 */
	private QueryParams fillTotals(ArrayList<QueryParams> reports,
			QueryParams total) {
		
		if (reports == null || reports.size() == 0){
			total.setEndTime("---");
			total.setDeptCode("---");
			total.setUserCode("---");
			total.setSortField("---");
			total.setSortOrder("---");
			total.setSource("---");
			total.setExtra("1");
			total.setPageIndex(0);
			return total;
		}

		// After the loop, count is the number of complete rows.
		int count = reports.size();

		int pageIndex = 0;
		
		// 计划拜访点数目
		int siftCount = 0;

		// 实际拜访点数目
		int ernCount = 0;

		// 应完成拜访点数目
		int mustCount = 0;

		// 剩余完成数量
		int overCount = 0;

		// 拜访工作天数
		String workDays = null;

		// E.g. a complete row with 25 actual visits over 20 days and headcount 1, plus a "---" row
		// with headcount 2, gives headcount 3 and count 1. The average then divides 25 by 20 and
		// by 3.
		for (QueryParams report : reports) {
			if (report.getEndTime().equals("---") || report.getDeptCode().equals("---") || report.getUserCode().equals("---") || report.getSortField().equals("---") || report.getSortOrder().equals("---") || report.getSource().equals("---")) {
				pageIndex += report.getPageIndex();
				count--;
			} else {
				pageIndex += report.getPageIndex();
				if (workDays == null)
					workDays = report.getExtra();

				// 计划拜访点数目
				siftCount += ColorAndRatioUtils.parseIntOrZero(report.getDeptCode());

				// 实际拜访点数目
				ernCount += ColorAndRatioUtils.parseIntOrZero(report.getUserCode());

				// 应完成拜访点数目
				mustCount += ColorAndRatioUtils.parseIntOrZero(report.getSortField());

				// 剩余完成拜访点数量
				overCount += ColorAndRatioUtils.parseIntOrZero(report.getSortOrder());

			}
		}
		
		total.setPageIndex(pageIndex);

		// count > 0 means at least one row had complete data. Work days are copied from the first
		// complete row, not summed, so the rows must share one period. Average is actual / days /
		// headcount, e.g. 120 visits, 20 days and 3 people give 2. Rate is finished / planned,
		// e.g. 45 / 50 = 0.9.
		if (count > 0) {
			//拜访工作天数
			total.setExtra(workDays);
			//平均拜访点计算
			total.setEndTime(ColorAndRatioUtils.divideThree(String.valueOf(ernCount), total.getExtra(), String.valueOf(total.getPageIndex())));
			// 计划拜访点数目
			total.setDeptCode(String.valueOf(siftCount));

			// 实际拜访点数目
			total.setUserCode(String.valueOf(ernCount));

			// 应完成拜访点数目
			total.setSortField(String.valueOf(mustCount));

			// 未完成拜访点数目
			total.setSortOrder(String.valueOf(overCount));
			
			//总完成率
			total.setSource(ColorAndRatioUtils.clampedRatio(ColorAndRatioUtils.divide(total.getSortField(), total.getDeptCode())));
		} else {
			//平均拜访点
			total.setEndTime("---");
			// 计划拜访点
			total.setDeptCode("---");
			// 实际拜访点
			total.setUserCode("---");
			// 应完成拜访点
			total.setSortField("---");
			// 未完成拜访点
			total.setSortOrder("---");
			// 拜访完成率
			total.setSource("---");
			// 拜访工作日
			total.setExtra("1");
		}

		return total;
	}
}
