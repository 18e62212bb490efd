/*
 * Builds blue, red and gray point summaries by walking the organization tree in
 * v30_md_organization and joining it with a point table, then delivers the results to a Handler.
 * syncLocationPoint first syncs the point tables and the organization table when online, and
 * SummarySyncCallback answers once that finishes. Offline, it answers at once from local data.
 * loadPointsAsync and loadOrgPointsAsync run the same reads on worker threads. Mode 1 produces
 * summary rows topped by a total row. Other modes produce the sorted per-employee gray point list.
 * employeeCode, resolved in the constructor, anchors getOwnerSummary, and rows are combined by
 * summarize.
 */
package com.talnodex.customer;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.dao.GrayPoint;
import com.talnodex.dao.GrayPointSort;
import com.talnodex.dao.SummaryTable;
import com.talnodex.log.Logger;
import com.talnodex.statistics.StatisticsManager;
import com.talnodex.sync.DataSyncManager;
import com.talnodex.http.RequestHandle;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.db.DbOperator;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SummaryHandler {
	/**
	 * Package-visible so that the loaders and callbacks can post to it; the results are handled on
	 * the handler's thread.
	 */
	Handler handler;
	private Context context;
	private DbOperator dbHelper = null;
	/**
	 * Holds "" when neither the preference nor the device lookup yields a code. In that case
	 * getOwnerSummary finds no row and returns an empty list.
	 */
	private String employeeCode;
	/**
	 * Set only on the online sync path; cancelSync cancels it and clears it.
	 */
	private RequestHandle syncTask;

	public SummaryHandler(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		dbHelper = DbOperator.getInstance(context);
		loadEmployeeCode(context);
	}

	public void loadEmployeeCode(Context context) {
		employeeCode = PreferenceHelper.getInstance(context).getString("employeeCode");
		// The device account is consulted only when the stored preference is the empty string.
		if ("".equals(employeeCode)) {
			employeeCode = getCodeByDevice(PreferenceHelper
					.getCurrentAccountFromContext(context));
		}
	}

	public void cancelSync() {
		if (syncTask != null) {
			syncTask.cancel(true);
			syncTask = null;
		}
	}

	/**
	 * The code argument is used as the point table name in both branches. Offline, the reply with
	 * 1048595 is built and sent on the calling thread, and a sync report with "2" is recorded.
	 */
	public void syncLocationPoint(int mode, String code) {
		if (TimeUtils.isNetworkAvailable(context)) {
			Logger.debug("SummaryHandler", "syncLocationPoint net true");
			syncTask = new DataSyncManager(context)
					.syncInitial(
							new String[] { "ixnofen_today_point_tb",
									"ixnofen_week_point_tb",
									"ixnofen_month_point_tb",
									"ixnofen_graypoint_sort_tb", "v30_md_organization" },
							new SummarySyncCallback(this, mode, code));
		} else {
			Logger.debug("SummaryHandler", "syncLocationPoint net false");
			Message msg = new Message();
			if (mode == 1) {
				msg.obj = addTotalRow(getOwnerSummary(code));
			} else {
				msg.obj = getGrayPoints(code);
			}
			msg.what = 1048595;
			msg.arg1 = mode;
			handler.sendMessage(msg);
			StatisticsManager.startSyncReport(context, "2");
		}
	}

	public void loadPointsAsync(int mode, String code) {
		SummaryPointLoader loader = new SummaryPointLoader(this, mode, code);
		loader.start();
	}

	public void loadOrgPointsAsync(String orgCode, String tableName) {
		SummaryTableLoader loader = new SummaryTableLoader(this, orgCode, tableName);
		loader.start();
	}

	public GrayPointSort getGrayPointSort(String tableName) {
		Logger.debug("SummaryHandler", "getGrayPointSortInfo begin");
		GrayPointSort grayPointSort = new GrayPointSort();
		String timeType = "";
		Cursor cursor = null;
		// Table names map to a timeType: the today table gives "day", the week table gives "week",
		// and any other name gives "month".
		if (tableName.equals("ixnofen_today_point_tb")) {
			timeType = "day";
		} else if (tableName.equals("ixnofen_week_point_tb")) {
			timeType = "week";
		} else {
			timeType = "month";
		}
		cursor = dbHelper.query("ixnofen_graypoint_sort_tb", null,
				"timeType=?", new String[] { timeType }, null, null, null);
		// Only the first matching row is used, and an empty industryAvgRate becomes "0". With no
		// row, the returned GrayPointSort keeps its defaults.
		if (cursor != null && cursor.moveToFirst()) {
			grayPointSort.setEnterpriseAvgRate(cursor.getString(cursor
					.getColumnIndex("enterpriseAvgRate")));
			grayPointSort.setIndustryAvgRate(TextUtils.isEmpty(cursor.getString(cursor
					.getColumnIndex("industryAvgRate"))) ? "0" : cursor.getString(cursor
					.getColumnIndex("industryAvgRate")));
			grayPointSort.setEntRank(cursor.getString(cursor
					.getColumnIndex("entRank")));
			grayPointSort.setEntTotal(cursor.getString(cursor
					.getColumnIndex("entTotal")));
		}
		if (cursor != null) {
			cursor.close();
		}
		return grayPointSort;
	}
	
	/**
	 * If the current employee's row has isOwner "1", the result is the summary of every child of
	 * that employee's parent organization. Otherwise it is a single row for the employee, with
	 * counts of 1 and its own points, or "---" when the employee has no point row.
	 */
	final List<SummaryTable> getOwnerSummary(String tableName) {
		List<SummaryTable> summaryList = new ArrayList<SummaryTable>();
		Cursor cursor = dbHelper.query("v30_md_organization", null,
				"code=?", new String[] {employeeCode}, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				if (cursor.getString(cursor.getColumnIndex("isOwner")).equals("1")) {
					summaryList = getChildSummaries(cursor.getString(cursor
							.getColumnIndex("parentCode")), tableName);
				} else {
					SummaryTable summaryTable = new SummaryTable();
					summaryTable.setCode(employeeCode);
					summaryTable.setName(cursor.getString(cursor
							.getColumnIndex("name")));
					summaryTable.setType(cursor.getString(cursor
							.getColumnIndex("isEmployee")));
					summaryTable.setEmployeeCount(1);
					summaryTable.setDenominatorCount(1);
					SummaryTable tempTable = getEmployeeSummary(summaryTable.getCode(), tableName);
					if (tempTable != null) {
						summaryTable.setRedPoint(tempTable.getRedPoint());
						summaryTable.setBluePoint(tempTable.getBluePoint());
						summaryTable.setGrayPoint(tempTable.getGrayPoint());
					} else {
						summaryTable.setRedPoint("---");
						summaryTable.setBluePoint("---");
						summaryTable.setGrayPoint("---");
					}
					summaryList.add(summaryTable);
				}
			}
			cursor.close();
		}
		return summaryList;
	}

	/**
	 * Each direct child of orgCode becomes one row. Departments (isEmployee "0") get recursive
	 * aggregates, an employee count from countEmployees, and the denominator computed by
	 * summarize. Employees get their own points and counts of 1.
	 */
	public List<SummaryTable> getChildSummaries(String orgCode, String tableName) {
		List<SummaryTable> summaryList = new ArrayList<SummaryTable>();
		Cursor cursor = dbHelper.query("v30_md_organization", null,
				"parentCode=?", new String[] { orgCode }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SummaryTable child = new SummaryTable();
				String isEmployee = cursor.getString(cursor
						.getColumnIndex("isEmployee"));
				String code = cursor.getString(cursor
						.getColumnIndex("code"));
				SummaryTable tempTable = getNodeSummary(code,
						tableName, isEmployee);
				if (tempTable != null) {
					child.setBluePoint(tempTable.getBluePoint());
					child.setRedPoint(tempTable.getRedPoint());
					child.setGrayPoint(tempTable.getGrayPoint());
				} else {
					child.setBluePoint("---");
					child.setRedPoint("---");
					child.setGrayPoint("---");
				}
				child.setCode(code);
				child.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				child.setType(isEmployee);
				if (isEmployee.equals("0")) {
					child.setEmployeeCount(countEmployees(code));
					// The denominator of a department is the number of its employees whose three
					// point values are all present, as summed by summarize.
					child.setDenominatorCount(tempTable.getDenominatorCount());
				} else {
					child.setEmployeeCount(1);
					child.setDenominatorCount(1);
				}
				summaryList.add(child);
			}
			cursor.close();
		}
		return summaryList;
	}
	
	private SummaryTable getNodeSummary(String code,
			String tableName, String isEmployee) {
		if (isEmployee.equals("0")) {
			return getSubtreeSummary(code, tableName);
		} else {
			return getEmployeeSummary(code, tableName);
		}
	}
	
	// Recursively aggregates the points of all employees below the given organization
	private SummaryTable getSubtreeSummary(String orgCode, String tableName) {
		// Departments are aggregated recursively. Employees contribute their own points with a
		// weight of 1. The children are then combined by summarize, so every level is weighted by
		// employees who have points.
		List<SummaryTable> summaryList = new ArrayList<SummaryTable>();
		Cursor cursor = dbHelper.query("v30_md_organization", null,
				"parentCode=?", new String[] { orgCode }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SummaryTable temp = new SummaryTable();
				if (cursor.getString(cursor
						.getColumnIndex("isEmployee")).equals("0")) {
					temp = getSubtreeSummary(cursor.getString(cursor
							.getColumnIndex("code")), tableName);
					temp.setEmployeeCount(countEmployees(cursor.getString(cursor
							.getColumnIndex("code"))));
				} else {
					temp = getEmployeeSummary(cursor.getString(cursor
							.getColumnIndex("code")), tableName);
					temp.setEmployeeCount(1);
					temp.setDenominatorCount(1);
				}
				temp.setCode(cursor.getString(cursor
						.getColumnIndex("code")));
				temp.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				summaryList.add(temp);
			}
			cursor.close();
			return summarize(summaryList);
		}
		
		return null;
	}
	
	/**
	 * Reads the first row for the code in tableName. A missing row gives "---" for all three
	 * points, which summarize leaves out of the weighting.
	 */
	private SummaryTable getEmployeeSummary(String employeeCode, String tableName) {
		SummaryTable temp = new SummaryTable();
		Cursor cursor = dbHelper.query(tableName, null, "code=?",
				new String[] { employeeCode }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				temp.setBluePoint(cursor.getString(cursor
						.getColumnIndex("bluePoint")));
				temp.setGrayPoint(cursor.getString(cursor
						.getColumnIndex("grayPoint")));
				temp.setRedPoint(cursor.getString(cursor
						.getColumnIndex("redPoint")));
			} else {
				temp.setBluePoint("---");
				temp.setGrayPoint("---");
				temp.setRedPoint("---");
			}
			cursor.close();
		}
		return temp;
	}

	/**
	 * Sorts the list with ApprovalTableComparator, then inserts a "合计" row of type "1" at index 0,
	 * so the totals come before the sorted rows. The list passed in is changed and returned.
	 */
	List<SummaryTable> addTotalRow(List<SummaryTable> summaryList) {
		Collections.sort(summaryList, new ApprovalTableComparator(this));
		SummaryTable total = summarize(summaryList);
		SummaryTable totalRow = new SummaryTable();
		totalRow.setType("1");
		totalRow.setEmployeeCount(total.getEmployeeCount());
		totalRow.setDenominatorCount(total.getDenominatorCount());
		totalRow.setBluePoint(total.getBluePoint());
		totalRow.setRedPoint(total.getRedPoint());
		totalRow.setGrayPoint(total.getGrayPoint());
		totalRow.setName("合计");
		summaryList.add(0, totalRow);
		
		return summaryList;
	}
	
	// Weighted average of the point percentages, weighted by each row's denominator count
	private SummaryTable summarize(List<SummaryTable> summaryList) {
		// Example: row A has blue 60, red 10, denominator 2, and row B has blue 30, red 30,
		// denominator 1. Blue sum is 150, red sum is 50, and the denominator is 3. Blue becomes 50
		// and red 16 by integer division. Gray is derived as 100−50−16 = 34 so the three add to
		// 100. Rows containing any "---" add employees but no weight, and an empty string counts
		// as 0.
		int bluePointSum = 0, redPointSum = 0, grayPointSum = 0, employeeCountSum = 0, denominatorCountSum = 0;
		SummaryTable totalRow = new SummaryTable();
		if (summaryList == null || summaryList.size() == 0) {
			totalRow.setBluePoint("---");
			totalRow.setGrayPoint("---");
			totalRow.setRedPoint("---");
			totalRow.setEmployeeCount(0);
			totalRow.setDenominatorCount(0);
			
			return totalRow;
		}
		for (SummaryTable table : summaryList) {
			employeeCountSum += table.getEmployeeCount();
			if (!table.getGrayPoint().equals("---")
					&& !table.getBluePoint().equals("---")
					&& !table.getRedPoint().equals("---")) {
				denominatorCountSum += table.getDenominatorCount();
				grayPointSum += Integer.parseInt(table.getGrayPoint().equals("") ? "0" : table.getGrayPoint())
						* table.getDenominatorCount();
				bluePointSum += Integer.parseInt(table.getBluePoint().equals("") ? "0" : table.getBluePoint())
						* table.getDenominatorCount();
				int no = Integer.parseInt(table.getRedPoint().equals("") ? "0" : table.getRedPoint());
				redPointSum += no * table.getDenominatorCount();
			}
		}
		totalRow.setEmployeeCount(employeeCountSum);
		totalRow.setDenominatorCount(denominatorCountSum);
		// When every row has "---", the denominator is 0 and the result is "---" instead of a
		// division by zero.
		if (denominatorCountSum > 0) {
			totalRow.setBluePoint(String.valueOf(bluePointSum/denominatorCountSum));
			totalRow.setGrayPoint(String.valueOf(100 - bluePointSum/denominatorCountSum - redPointSum/denominatorCountSum));
			totalRow.setRedPoint(String.valueOf(redPointSum/denominatorCountSum));
		} else {
			totalRow.setBluePoint("---");
			totalRow.setGrayPoint("---");
			totalRow.setRedPoint("---");
		}

		return totalRow;
	}
	
	/**
	 * Every employee gets one entry, with "---" when it has no row in tableName. Each entry also
	 * runs fillOrgInfo and walks up the tree. The list is then sorted with the highest gray point
	 * first and "---" last.
	 */
	public List<GrayPoint> getGrayPoints(String tableName) {
		List<GrayPoint> pointList = new ArrayList<GrayPoint>();
		Cursor cursor = dbHelper.query("v30_md_organization", null,
				"isEmployee=?", new String[] { "1" }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				Cursor grayCursor = dbHelper.query(tableName, null,
						"code=?", new String[] { cursor.getString(cursor.getColumnIndex("code")) }, null, null,
						"grayPoint");
				if (grayCursor != null) {
					GrayPoint info = new GrayPoint();
					if (grayCursor.moveToFirst()) {
						info.setGrayPoint(grayCursor.getString(grayCursor.getColumnIndex("grayPoint")));
					} else {
						info.setGrayPoint("---");
					}
					info.setCode(cursor.getString(cursor.getColumnIndex("code")));
					info = fillOrgInfo(info);
					pointList.add(info);
					grayCursor.close();
				}
			}
			cursor.close();
		}
		Collections.sort(pointList, new GrayPointComparator(this));
		
		return pointList;
	}

	
	/**
	 * If no organization row matches the code, the entry keeps only its code and gray point.
	 */
	private GrayPoint fillOrgInfo(GrayPoint info) {
		Cursor cursor = dbHelper.query(
				"v30_md_organization", null, "code=?",
				new String[] { info.getCode() }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setParentCode(cursor.getString(cursor.getColumnIndex("parentCode")));
				info.setDepartment(getDepartmentPath(info.getParentCode()));
			}
			cursor.close();
		}
		
		return info;
	}


	// Builds the department path from the root down, separated by "/"
	private String getDepartmentPath(String parentCode) {
		// collectOrgNames gathers names from the nearest ancestor upward, so the loop reverses
		// them. A parent chain of Team3 under East under Sales gives the list [Team3, East, Sales]
		// and the path "Sales/East/Team3".
		String path = "";
		String name = "";
		List<String> nameList = new ArrayList<String>();
		collectOrgNames(nameList, parentCode);
		int size = nameList.size();
		for (int i = size - 1; i>= 0; i--) {
            name = nameList.get(i);
            path = path + name;
            if (i != 0)
                path = path + "/";
        }
		
		return path;
	}


	/**
	 * Climbs parentCode links until reaching the root marker "-1", and includes the root's name.
	 * The walk also stops at a code that has no row.
	 */
	private void collectOrgNames(List<String> nameList, String code) {
		Cursor cursor = dbHelper.query(
				"v30_md_organization", null, "code=?",
				new String[] { code }, null, null, null);
		
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				nameList.add(cursor.getString(cursor.getColumnIndex("name")));
				String parentCode = cursor.getString(cursor.getColumnIndex("parentCode"));
				if (!parentCode.equals("-1")) {
					collectOrgNames(nameList, parentCode);
				}
			}
			cursor.close();
		}
	}

	/**
	 * Counts every employee in the subtree, recursing into departments; an organization with no
	 * children counts 0.
	 */
	private int countEmployees(String orgCode) {
		int employeeCount = 0;
		Cursor cursor = dbHelper.query("v30_md_organization", null,
				"parentCode=?", new String[] { orgCode }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (cursor.getString(cursor.getColumnIndex("isEmployee")).equals("0")) {
					employeeCount += countEmployees(cursor.getString(cursor
							.getColumnIndex("code")));
				} else {
					employeeCount++;
				}
			}
			cursor.close();
		}
		return employeeCount;
	}

	/**
	 * The sync time is stored as milliseconds and returned as "MM-dd HH:mm", or "---" when no
	 * record exists.
	 */
	public String getLastUpdateTime(String tableName) {
		String lastUpdateTime = "";
		Cursor cursor = dbHelper.query("tsclient_records", null, "tablename=?", new String[] {tableName}, null, null, null);
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			lastUpdateTime = cursor.getString(cursor.getColumnIndex("lastupdatetime"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return lastUpdateTime.equals("") ? "---" :
			TimeUtils.formatMillis(Long.parseLong(lastUpdateTime), "MM-dd HH:mm");
	}
	
	public String getOrgName(String code) {
		Cursor cursor = null;
		// For "-1", returns the name of the first top-level node whose parent is "-1". Any other
		// code returns its own name. The result is "" when no row is found.
		if (code.equals("-1")) {
			cursor = dbHelper.query(
					"v30_md_organization", null, "parentCode=?",
					new String[] { code }, null, null, null);
		} else {
			cursor = dbHelper.query(
					"v30_md_organization", null, "code=?",
					new String[] { code }, null, null, null);
		}
		String name = "";
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				name = cursor.getString(cursor.getColumnIndex("name"));
			}
			cursor.close();
		}
		return name;
	}
	
	public String getCodeByDevice(String deviceId) {
		String code = "";
		Cursor cursor = dbHelper.query("v30_md_organization", null,
				"deviceId=?", new String[] { deviceId }, null, null, null);
		// Only the first organization row with this deviceId is used; no match returns "".
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			code = cursor.getString(cursor.getColumnIndex("code"));
			cursor.close();
		}
		return code;
	}
	
	public String getParentCode(String code) {
		String parentCode = "";
		Cursor cursor = dbHelper.query(
				"v30_md_organization", null, "code=?",
				new String[] { code }, null, null, null);
		// Returns "" when the code has no organization row.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				parentCode = cursor.getString(cursor.getColumnIndex("parentCode"));
			}
			cursor.close();
		}
		return parentCode;
	}

}
