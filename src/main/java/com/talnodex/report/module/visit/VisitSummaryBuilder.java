/*
 * Builds per-month visit summary rows (VisitSummaryTable) for an organization code from
 * VisitMonthInfo entries keyed by code. The code is resolved in the application's organization
 * list. An owner gets one row per child of its parentCodeAlias, and anyone else gets a single row.
 * Organization children are summed recursively through aggregateSummary while employees are read
 * directly. The rows are then sorted by visits per work day, with a "合计" total inserted first.
 */
package com.talnodex.report.module.visit;

import com.talnodex.application.SOSApplication;
import com.talnodex.customer.dao.VisitMonthInfo;
import com.talnodex.dao.VisitSummaryTable;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.report.module.ReportSift;
import com.talnodex.util.OrgUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class VisitSummaryBuilder {
	
	/**
	 * 指定父机构Code
	 */
	public ReportSift reportSift = new ReportSift();
	
	/**
	 * An unknown code gives an empty list, so the result is just the total row with "---" figures
	 * and headcount 0.
	 */
	public List<VisitSummaryTable> getVisitSummary(HashMap<String, VisitMonthInfo> infoMap, String code) {
		List<VisitSummaryTable> list = buildOrgSummary(infoMap, code, SOSApplication.getInstance().getOrganizations());
		return sortAndAddTotal(list);
	}
	
	/**
	 * 根据日均拜访点进行排序，并在首行加入合计
	 * 
	 * @param summarys
	 * @return
	 */
	private List<VisitSummaryTable> sortAndAddTotal(List<VisitSummaryTable> summarys) {

		Collections.sort(summarys, new VisitSummaryComparator(this));

		// 计算合计
		VisitSummaryTable total = aggregateSummary(summarys);
		// The total row carries only headcount, visit points and work days, typed "1"; its other
		// fields keep their defaults.
		VisitSummaryTable totalTitle = new VisitSummaryTable();
		totalTitle.setType("1");
		totalTitle.setEmployeeCount(total.getEmployeeCount());
		totalTitle.setVisitPoint(total.getVisitPoint());
		totalTitle.setAllDay(total.getAllDay());
		totalTitle.setName("合计");
		summarys.add(0, totalTitle);
		return summarys;
	}

	/**
	 * 求总计数据
	 * 
	 * @param summarys
	 * @return
	 */
	private VisitSummaryTable aggregateSummary(List<VisitSummaryTable> summarys) {

		// Unlike VisitDataController.fillTotals, work days here are summed across rows rather than
		// copied from one row.
		VisitSummaryTable total = new VisitSummaryTable();
		if (summarys == null || summarys.size() == 0) {
			total.setVisitPoint("---");
			total.setAllDay("---");
			total.setEmployeeCount(0);
			return total;
		}

		int count = summarys.size();

		//人数总数
		int employeeCount = 0;

		// 拜访点数目
		int visitPoint = 0;

		// 拜访工作日数目
		int allDay = 0;

		for (VisitSummaryTable vs : summarys) {
			// Rows missing points or days still add their headcount, and count drops by one for
			// each of them.
			if (vs.getVisitPoint().equals("---") || vs.getAllDay().equals("---")) {
				employeeCount += vs.getEmployeeCount();
				count--;
			} else {
				employeeCount += vs.getEmployeeCount();
				// 拜访点数目
				int anVisitPoint = Integer.parseInt(vs.getVisitPoint().equals("") ? "0" : vs.getVisitPoint());
				visitPoint += anVisitPoint;

				// 拜访工作日
				int sumAllDay = Integer.parseInt(vs.getAllDay().equals("") ? "0" : vs.getAllDay());
				allDay += sumAllDay;
			}
		}

		total.setEmployeeCount(employeeCount);
		// E.g. rows of 40 points over 20 days and 30 over 15, plus a "---" row, give 70 points and
		// 35 days. When every row is missing, or the summed days are zero, the result is "---".
		if (count > 0 && allDay > 0) {
			total.setVisitPoint(String.valueOf(visitPoint));
			total.setAllDay(String.valueOf(allDay));
		} else {
			total.setVisitPoint("---");
			total.setAllDay("---");
		}

		return total;
	}
	
	/**
	 * 查询机构及子节点对应的拜访信息
	 * 
	 * @param code
	 * @return
	 */
	private List<VisitSummaryTable> buildOrgSummary(HashMap<String, VisitMonthInfo> infoMap,
			String code, List<Organization> organizations) {
		
		List<VisitSummaryTable> orgList = new ArrayList<VisitSummaryTable>();
		
		// Only the first match is used, and no match leaves the list empty.
		Organization org = OrgUtils.findByCodeFirstMatch(code, organizations);
		if (org != null) {
			// An owner is shown alongside every child of its parentCodeAlias rather than alone.
			if (org.getIsOwner().equals("1")) {
				orgList = buildChildSummaries(org.getParentCodeAlias(), infoMap,organizations);
			} else {
				VisitSummaryTable table = new VisitSummaryTable();
				table.setCode(org.getCode());
				table.setName(org.getName());
				table.setType(org.getIsEmployee());
				table.setEmployeeCount(1);
				//拜访统计数据	
				VisitSummaryTable otherTable = buildLeafSummary(table.getCode(), infoMap);
				
				if (otherTable != null) {
					// 拜访点数量、拜访工作日
					table.setVisitPoint(otherTable.getVisitPoint());
					table.setAllDay(otherTable.getAllDay());
				} else {
					// 拜访点数量、拜访工作日
					table.setVisitPoint("---");
					table.setAllDay("---");
				}
				orgList.add(table);
			}
		}
		return orgList;
	}
	
	/**
	 * Lists every direct child of code. Each organization row's headcount comes from
	 * countEmployees, apart from any headcount inside its aggregate, and each employee counts as
	 * 1.
	 */
	public List<VisitSummaryTable> buildChildSummaries(String code, HashMap<String, VisitMonthInfo> infoMap, List<Organization> organizations) {
		
		List<VisitSummaryTable> orgList = new ArrayList<VisitSummaryTable>();;
		
		ArrayList<Organization> child = OrgUtils.findChildren(code, organizations);
		if (child != null && child.size() > 0) {
			for (Organization org : child) {
				VisitSummaryTable table = new VisitSummaryTable();
				//拜访统计数据	
				String type = org.getIsEmployee();
				String orgCode = org.getCode();
				VisitSummaryTable otherTable = findSummaryRow(orgCode, infoMap,type,organizations);
				if (otherTable != null) {
					// 拜访点数量、拜访工作日
					table.setVisitPoint(otherTable.getVisitPoint());
					table.setAllDay(otherTable.getAllDay());
				} else {
					// 拜访点数量、拜访工作日
					table.setVisitPoint("---");
					table.setAllDay("---");
				}
				// 机构编码/员工编码
				table.setCode(orgCode);
				// 名称
				table.setName(org.getName());
				// 机构/员工标识
				table.setType(type);
				
				if (type.equals("0"))
					table.setEmployeeCount(countEmployees(orgCode, organizations));
				else
					table.setEmployeeCount(1);
				
				orgList.add(table);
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
	private VisitSummaryTable findSummaryRow(String org,
			HashMap<String, VisitMonthInfo> infoMap,String type, List<Organization> organizations) {
		// Type "0" marks an organization, and any other value is treated as an employee.
		if (type.equals("0"))
			return aggregateOrgSummary(org, infoMap,organizations);
		else
			return buildLeafSummary(org, infoMap);
	}
	
	/**
	 * Uses the same recursive count as VisitDataController.countEmployees: non-organization nodes
	 * count 1 each, and childless organizations count 0.
	 */
	private int countEmployees(String parentCode, List<Organization> organizations) {
		int count = 0;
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
	 * 递归查询所有下级员工的拜访信息<br>
	 * 
	 * @return
	 */
	private VisitSummaryTable aggregateOrgSummary(String parentCode, HashMap<String, VisitMonthInfo> infoMap,List<Organization> organizations) {

		VisitSummaryTable weekSummary = null;
		List<VisitSummaryTable> reports = new ArrayList<VisitSummaryTable>();
		ArrayList<Organization> child = OrgUtils.findChildren(parentCode, organizations);
		// Each child is summed recursively, and then the subtree total is computed. Unlike
		// VisitDataController.aggregateOrgRow, a childless organization returns a "---" row
		// instead of null.
		if (child != null && child.size() > 0) {
			for (Organization org : child) {
				weekSummary = new VisitSummaryTable();
				
				if (org.getIsEmployee().equals("0"))
					weekSummary = aggregateOrgSummary(org.getCode(), infoMap,organizations);
				else 
					weekSummary = buildLeafSummary(org.getCode(), infoMap);
				
				// Code and name are stamped on every child result, though aggregateSummary does
				// not read them.
				weekSummary.setCode(org.getCode());
				weekSummary.setName(org.getName());
				reports.add(weekSummary);
			}
			weekSummary = aggregateSummary(reports);
		}else{
			weekSummary = new VisitSummaryTable();
			weekSummary.setVisitPoint("---");
			weekSummary.setAllDay("---");
		}
		
		return weekSummary;
	}
	
	/**
	 * 查询本地人员对应的拜访信息 
	 * 
	 * @param code
	 * @return
	 */
	private VisitSummaryTable buildLeafSummary(String code, HashMap<String, VisitMonthInfo> infoMap) {
		// Never returns null and sets no headcount. A code absent from infoMap gives "---" points
		// and days.
		VisitSummaryTable weekSummary = new VisitSummaryTable();
		VisitMonthInfo point = infoMap.get(code);
		if (point != null) {
			// 拜访点数量、拜访工作日
			weekSummary.setVisitPoint(point.getAllVisit());
			weekSummary.setAllDay(point.getAllWorkDay());
		} else {
			// 拜访点数量、拜访工作日
			weekSummary.setVisitPoint("---");
			weekSummary.setAllDay("---");
		}
		return weekSummary;
	}

}
