/*
 * Builds the location point report. It syncs the point tables, reads the chosen period's table
 * into a code-to-PointStatus map, and turns that map into summary rows by walking the organization
 * tree. The constructor fills the shared ReportSift, whose isDept flag then picks between one row
 * per child of the sift's organization and a single-organization view. Department rows are
 * aggregated recursively, with each member who has data weighted equally. Every list from the
 * public builders ends sorted by gray point, with a "合计" total row at index 0.
 */
package com.talnodex.report.module.location;

import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.dao.GrayPointSort;
import com.talnodex.dao.SummaryTable;
import com.talnodex.entity.PointStatus;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.log.Logger;
import com.talnodex.report.module.ReportSift;
import com.talnodex.http.RequestHandle;
import com.talnodex.statistics.StatisticsManager;
import com.talnodex.sync.DataSyncManager;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.db.DbOperator;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LocationSumController {
    private DbOperator dataHelper = null;
    private ReportSift sift;
    /**
     * LocationSyncCallback reads this directly to post the sync result.
     */
    Handler handler;
    /**
     * Kept for cancelSync. It stays null until syncLocationPoints starts a sync with the network
     * up.
     */
    private RequestHandle syncTask;


    private String employeeCode;


    public LocationSumController(Handler handler, ReportSift sift) {
        this.handler = handler;
        this.sift = sift;
        dataHelper = DbOperator
                .getInstance(SOSApplication.getInstance());
        loadSift();
    }

    /**
     * Refreshes the sift from the current employee code. An owner's sift moves to the parent
     * organization when one is found; if none is found it keeps the employee code but still gets
     * isDept. A null sift is replaced by a new ReportSift without the code being applied.
     */
    public void loadSift() {
        loadEmployeeCode();
        if (sift != null) {
            sift.code = employeeCode;
            if (sift.isOwner) {
                Organization curOrgnization = OrgUtils.findParent(sift.code, SOSApplication.getInstance().getOrganizations());
                if (curOrgnization != null) {
                    sift.code = curOrgnization.getCode();
                    sift.department = curOrgnization.getName();
                }
                sift.isDept = true;
                sift.isOwner = true;
            } else {
                sift.isDept = false;
                sift.isOwner = false;
            }
        } else {
            sift = new ReportSift();
        }
    }

    public ReportSift getSift() {
        return sift;
    }

    /**
     * With a network, the five listed tables are synced, and the callback posts message 1048592 on
     * success or failure. Without one, the same message is posted right away and a sync report
     * with "2" is started, so the handler sees one message code either way.
     */
    public void syncLocationPoints() {
        if (TimeUtils.isNetworkAvailable(SOSApplication.getInstance())) {
            Logger.debug("LocationSumController", "syncLocationPoint net true");
            syncTask = new DataSyncManager(SOSApplication.getInstance()).syncInitial(new String[]{
                    "ixnofen_today_point_tb", "ixnofen_week_point_tb",
                    "ixnofen_month_point_tb", "ixnofen_graypoint_sort_tb", "v30_md_organization"}, new LocationSyncCallback(this));
        } else {
            Logger.debug("LocationSumController", "syncLocationPoint net false");
            handler.sendEmptyMessage(1048592);
            StatisticsManager.startSyncReport(SOSApplication.getInstance(),"2");
        }
    }

    /**
     * Does nothing when no sync was started or it has already finished; otherwise it cancels the
     * running one.
     */
    public void cancelSync() {
        if (syncTask == null || syncTask.isFinished()) {
            return;
        }
        syncTask.cancel(true);
    }

    private void loadEmployeeCode() {
        employeeCode = PreferenceHelper.getEmpCode();
        if ("".equals(employeeCode)) {
            employeeCode = OrgUtils.findCodeByKey(PreferenceHelper
                    .getCurrentAccountFromContext(SOSApplication.getInstance()), SOSApplication.getInstance().getOrganizations());
        }
    }

    /**
     * isDept picks one row per child of the sift's code; otherwise that code is treated as a
     * single organization. Both paths end in appendTotalRow.
     */
    public ArrayList<SummaryTable> buildSummaryTables(HashMap<String, PointStatus> map) {
        ArrayList<SummaryTable> slist = null;
        if (sift.isDept) {
            slist = buildDeptTables(map, sift.code, SOSApplication.getInstance().getOrganizations());
            return slist;
        } else {
            slist = buildOrgTables(map, sift.code, SOSApplication.getInstance().getOrganizations());
            return slist;
        }
    }


    private ArrayList<SummaryTable> buildDeptTables(
            HashMap<String, PointStatus> pointMap, String code, List<Organization> organizations) {
        ArrayList<SummaryTable> list =buildChildRows(code, pointMap, organizations);
        return appendTotalRow(list);
    }


    private ArrayList<SummaryTable> buildOrgTables(
            HashMap<String, PointStatus> pointMap, String code, List<Organization> organizations) {
        ArrayList<SummaryTable> list = buildSingleOrgRows(pointMap, code, organizations);
        return appendTotalRow(list);
    }

    /**
     * Rows from the synced point table of the chosen period: "今日" reads today's, "本周" the week's,
     * anything else the month's. A code listed twice keeps its last row.
     */
    public ArrayList<SummaryTable> loadSummaryTables() {
        ArrayList<SummaryTable> slist = null;
        String tableName = "ixnofen_month_point_tb";
        if ("今日".equals(sift.time)) {
            tableName = "ixnofen_today_point_tb";
        } else if ("本周".equals(sift.time)) {
            tableName = "ixnofen_week_point_tb";
        }
        HashMap<String, PointStatus> map = new HashMap<String, PointStatus>();
        // A null cursor leaves the map empty, so every row built from it shows "---".
        Cursor c = dataHelper.query(tableName, null, null, null, null, null, null);
        while (null != c && c.moveToNext()) {
            PointStatus status = new PointStatus();
            status.setCode(c.getString(c.getColumnIndex("code")));
            status.setGrayPoint(c.getString(c.getColumnIndex("grayPoint")));
            status.setBluePoint(c.getString(c.getColumnIndex("bluePoint")));
            status.setRedPoint(c.getString(c.getColumnIndex("redPoint")));
            map.put(status.getCode(), status);
        }
        if (null != c) {
            c.close();
        }
        slist = buildSummaryTables(map);
        return slist;
    }




    /**
     * The period maps to timeType "day", "week" or "month", and only the first matching row is
     * read. With no row, the returned GrayPointSort keeps its defaults.
     */
    public GrayPointSort loadGrayPointSort() {
        Logger.debug("LocationSumController", "getGrayPointSortInfo begin");
        String timeType = "";
        if ("今日".equals(sift.time)) {
            timeType = "day";
        } else if ("本周".equals(sift.time)) {
            timeType = "week";
        } else {
            timeType = "month";
        }
        GrayPointSort sort = new GrayPointSort();


        Cursor c = dataHelper.query("ixnofen_graypoint_sort_tb", null, "timeType=?", new String[]{ timeType }, null, null, null);



        if (null != c && c.moveToFirst()) {
            sort.setEnterpriseAvgRate(c.getString(c
                    .getColumnIndex("enterpriseAvgRate")));
            String industryAvgRate = c.getString(c
                    .getColumnIndex("industryAvgRate"));

            // An empty or null industry average is stored as "0".
            if (TextUtils.isEmpty(industryAvgRate)) {
                industryAvgRate = "0";
            }

                sort.setIndustryAvgRate(industryAvgRate);

            sort.setEntRank(c.getString(c
                    .getColumnIndex("entRank")));
            sort.setEntTotal(c.getString(c
                    .getColumnIndex("entTotal")));
        }
        if (null != c) {
            c.close();
        }



        return sort;
    }

    /**
     * Uses the first organization matching code. If it is marked owner (isOwner "1"), rows are
     * built for the children of its parent alias code. Otherwise a single row describes the
     * organization itself, with counts of 1 and "---" points when it has no data. An unknown code
     * gives an empty list.
     */
    private ArrayList<SummaryTable> buildSingleOrgRows(
            HashMap<String, PointStatus> pointMap, String code, List<Organization> orgnizats) {

        ArrayList<SummaryTable> tlist = new ArrayList<SummaryTable>();
        Organization root = OrgUtils.findByCodeFirstMatch(code, orgnizats);

        if (root == null) {
            return tlist;
        }
        if (root.getIsOwner().equals("1")) {
            tlist = buildChildRows(root.getParentCodeAlias(), pointMap, orgnizats);
        } else {
            SummaryTable table = new SummaryTable();
            table.setCode(code);
            table.setName(root.getName());
            table.setType(root.getIsEmployee());
            table.setEmployeeCount(1);
            table.setDenominatorCount(1);
            SummaryTable pointTable = getPointTable(table.getCode(), pointMap);
            if (pointTable != null) {
                table.setRedPoint(pointTable.getRedPoint());
                table.setBluePoint(pointTable.getBluePoint());
                table.setGrayPoint(pointTable.getGrayPoint());
            } else {
                table.setRedPoint("---");
                table.setBluePoint("---");
                table.setGrayPoint("---");
            }
            tlist.add(table);
        }
        return tlist;
    }
    
    /**
     * Sorts the rows by gray point, then inserts the total row (type "1", name "合计") at index 0,
     * so it heads the list and stays out of the ranking. The input list is modified and returned.
     */
    private ArrayList<SummaryTable> appendTotalRow(ArrayList<SummaryTable> tlist) {
        Collections.sort(tlist, new GrayPointComparator(this));

        SummaryTable t = computeTotal(tlist);
        SummaryTable totalRow = new SummaryTable();
        totalRow.setType("1");
        totalRow.setEmployeeCount(t.getEmployeeCount());
        totalRow.setDenominatorCount(t.getDenominatorCount());

        totalRow.setBluePoint(t.getBluePoint());
        totalRow.setRedPoint(t.getRedPoint());
        totalRow.setGrayPoint(t.getGrayPoint());
        totalRow.setName("合计");
        tlist.add(0, totalRow);
        return tlist;
    }
    
    /**
     * Computes weighted totals over the rows. A null or empty list gives zero counts and "---"
     * points.
     */
    private SummaryTable computeTotal(ArrayList<SummaryTable> slist) {
        SummaryTable t = new SummaryTable();
        if (slist == null || slist.size() == 0) {
            t.setBluePoint("---");
            t.setGrayPoint("---");
            t.setRedPoint("---");

            t.setEmployeeCount(0);
            t.setDenominatorCount(0);

            return t;
        }

        int b = 0, r = 0, g = 0;

        int count = 0, denominatorCount = 0;

        for (SummaryTable st : slist) {

            count += st.getEmployeeCount();

            // rows without point data only count towards the employee total
            if(st.getGrayPoint().equals("---")||st.getBluePoint().equals("---") || st.getRedPoint().equals("---")){
                continue;
            }

            denominatorCount += st.getDenominatorCount();

            // Empty strings count as 0, and other non-numeric text makes parseInt throw. Each
            // point is weighted by the row's denominator.
            int grayPoint = Integer.parseInt(st.getGrayPoint().equals("")?"0":st.getGrayPoint());
            g += grayPoint * st.getDenominatorCount();
            int bluePoint = Integer.parseInt(st.getBluePoint().equals("")?"0":st.getBluePoint());
            b += bluePoint * st.getDenominatorCount();
            int redPoint = Integer.parseInt(st.getRedPoint().equals("")?"0":st.getRedPoint());
            r += redPoint * st.getDenominatorCount();

        }
        t.setEmployeeCount(count);
        t.setDenominatorCount(denominatorCount);
        // Example: blue 30, red 20 with denominator 1, plus blue 60, red 10 with denominator 3,
        // give b 210, r 50 and denominator 4. That yields blue 52, red 12 and gray 100 - 52 - 12 =
        // 36. Integer division truncates, and gray absorbs the loss.
        if(denominatorCount > 0){
            // weighted averages; gray takes the remainder up to 100
            t.setBluePoint(String.valueOf(b/denominatorCount));
            t.setGrayPoint(String.valueOf(100-(b/denominatorCount)-(r/denominatorCount)));
            t.setRedPoint(String.valueOf(r/denominatorCount));
        }else{
            t.setBluePoint("---");
            t.setGrayPoint("---");
            t.setRedPoint("---");
        }

        return t;
    }
    
    /**
     * Builds one row per direct child of code. Employee children get their own points and counts
     * of 1. Department children get points aggregated over their subtree, an employee count of
     * everyone below them, and a denominator equal to how many of those have data.
     */
    private ArrayList<SummaryTable> buildChildRows(String code,
                                                   HashMap<String, PointStatus> pointMap, List<Organization> organizations) {
        ArrayList<SummaryTable> tlist = new ArrayList<SummaryTable>();
        ArrayList<Organization> cl = OrgUtils.findChildren(code, organizations);
        if (cl != null && cl.size() > 0) {
            for (Organization ei : cl) {
                SummaryTable summaryTable = new SummaryTable();
                String curtype = ei.getIsEmployee();
                String curCode = ei.getCode();
                SummaryTable t = getTableByType(curCode, pointMap, curtype, organizations);

                if (t != null) {
                    summaryTable.setBluePoint(t.getBluePoint());
                    summaryTable.setRedPoint(t.getRedPoint());
                    summaryTable.setGrayPoint(t.getGrayPoint());
                } else {
                    t = new SummaryTable();
                    summaryTable.setBluePoint("---");
                    summaryTable.setRedPoint("---");
                    summaryTable.setGrayPoint("---");
                }

                summaryTable.setCode(curCode);
                summaryTable.setName(ei.getName());
                summaryTable.setType(curtype);
                // Only isEmployee "0" marks a department; any other value counts as one employee.
                if (curtype.equals("0")) {
                    summaryTable.setEmployeeCount(countEmployees(summaryTable.getCode(), organizations));
                    summaryTable.setDenominatorCount(t.getDenominatorCount());

                } else {
                    summaryTable.setEmployeeCount(1);
                    summaryTable.setDenominatorCount(1);
                }

                tlist.add(summaryTable);
            }
        }
        return tlist;
    }

    /**
     * Aggregates recursively: sub-departments are summed by this same method, employees take their
     * own point data with counts of 1, and computeTotal combines the children. For example, one
     * employee at blue 40, red 10 plus one without data yields blue 40, red 10, gray 50 and
     * denominator 1. A department without children yields "---" and zero counts.
     */
    private SummaryTable buildDeptSummaryRow(String code, HashMap<String, PointStatus> pointMap, List<Organization> organizations) {
        SummaryTable table = new SummaryTable();
        ArrayList<SummaryTable> clist = new ArrayList<SummaryTable>();
        ArrayList<Organization> cl = OrgUtils.findChildren(code, organizations);
        SummaryTable t;
        if (cl != null && cl.size() > 0) {
            for (Organization ei : cl) {
                t = new SummaryTable();

                if (ei.getIsEmployee().equals("0")) {
                    t = buildDeptSummaryRow(ei.getCode(), pointMap, organizations);
                    // The child's employee count is set to all employees beneath it.
                    t.setEmployeeCount(countEmployees(ei.getCode(), organizations));
                } else {
                    t = getPointTable(ei.getCode(), pointMap);
                    t.setEmployeeCount(1);
                    t.setDenominatorCount(1);
                }
                t.setCode(ei.getCode());
                t.setName(ei.getName());
                clist.add(t);
            }
            table = computeTotal(clist);
        } else {
            table.setBluePoint("---");
            table.setGrayPoint("---");
            table.setRedPoint("---");

            table.setEmployeeCount(0);
            table.setDenominatorCount(0);
        }
        return table;
    }

    /**
     * isEmployee "0" selects the recursive department summary; any other type reads the employee's
     * own point data.
     */
    private SummaryTable getTableByType(String code,
                                        HashMap<String, PointStatus> pointMap, String userType, List<Organization> organizations) {
        return userType.equals("0") ? buildDeptSummaryRow(code, pointMap, organizations)
                : getPointTable(code, pointMap);
    }
    
    /**
     * Returns a new row holding the point strings for code, or "---" for all three when the map
     * has no entry. Code, name and counts are left for the caller to set.
     */
    private SummaryTable getPointTable(String code,
                                       HashMap<String, PointStatus> pointMap) {
        SummaryTable summaryTable = new SummaryTable();
        PointStatus t = pointMap.get(code);

        if (t != null) {
            summaryTable.setBluePoint(t.getBluePoint());
            summaryTable.setGrayPoint(t.getGrayPoint());
            summaryTable.setRedPoint(t.getRedPoint());
        } else {
            summaryTable.setBluePoint("---");
            summaryTable.setGrayPoint("---");
            summaryTable.setRedPoint("---");
        }
        return summaryTable;
    }
    
    /**
     * Each non-department child counts 1, and each department child adds its own recursive count.
     * A code without children counts 0.
     */
    private int countEmployees(String code, List<Organization> organizations) {
        ArrayList<Organization> organizationArrayList = OrgUtils.findChildren(code, organizations);
        int count = 0;
        if (organizationArrayList != null && organizationArrayList.size() > 0) {
            for (Organization ei : organizationArrayList) {
                if (ei.getIsEmployee().equals("0")) {
                    count += countEmployees(ei.getCode(), organizations);
                } else {
                    count++;
                }
            }
        }
        return count;
    }
    
    /**
     * Follows the same path as the non-department branch of buildSummaryTables, but uses the
     * caller's code and organization list instead of the sift and application data.
     */
    public List<SummaryTable> buildSummaryList(HashMap<String, PointStatus> map,
                                                   String code, List<Organization> organizations) {
        ArrayList<SummaryTable> slist = null;
        slist = buildSingleOrgRows(map, code, organizations);
        return appendTotalRow(slist);
    }
}
