/*
 * Builds visit statistics for a UI Handler from the local database and posts them as Message.obj.
 * The employee code comes from preferences or, when that is empty, from the organization row that
 * matches the current account as device id. There are two load paths: sync first and then read, or
 * read on a background thread. Each ends by posting either a sorted summary list with a leading
 * total row or a sorted list of visit points. Summaries walk the v30_md_organization tree by
 * parentCode, recursing into rows whose isEmployee is "0" and reading employee rows from the
 * chosen day, week or month visit table. The message's what value tells the receiver which path
 * produced it.
 */
package com.talnodex.customer;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.dao.VisitPoint;
import com.talnodex.dao.VisitPointSort;
import com.talnodex.dao.VisitSummaryTable;
import com.talnodex.http.RequestHandle;
import com.talnodex.log.Logger;
import com.talnodex.statistics.StatisticsManager;
import com.talnodex.sync.DataSyncManager;
import com.talnodex.sync.SyncCallback;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.db.DbOperator;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VisitHandler {
    
	/**
	 * Receives every result message; sync callbacks and worker threads all post here, so the
	 * receiving side decides which thread consumes the data.
	 */
	Handler handler;
	private Context context;
	private DbOperator localDb = null;
	private String employeeCode;
	/**
	 * Request of the current online sync, kept so cancelSync can stop it; each online
	 * syncLocationPoint call replaces it.
	 */
	private RequestHandle syncTask = null;
    
    public VisitHandler(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.localDb = DbOperator.getInstance(this.context);

        // Must run after localDb is set, because the device-id fallback queries the database.
        loadEmployeeCode(context);
    }
    
    /**
     * 获取id
     * @param context
     */
    public void loadEmployeeCode(Context context)
    {
        // The stored code wins; only an empty stored code triggers the lookup by account, which
        // itself yields an empty code when no organization row matches.
        this.employeeCode = PreferenceHelper.getInstance(context).getString("employeeCode");
        if("".equals(employeeCode)){
        	//为空时按设备ID查询员工编码
        	this.employeeCode = getCodeByDeviceId(PreferenceHelper.getCurrentAccountFromContext(context));
        }
    }
    
    public void cancelSync() {
        // Cancels with interruption allowed and drops the reference, so a second call does
        // nothing.
        if (this.syncTask != null) {
            this.syncTask.cancel(true);
            this.syncTask = null;
        }
    }
    
    /**
     * 同步数据
     */
    public void syncLocationPoint(final int type, final String code) {
        // Whatever the network state, exactly one message built from local rows is posted; only
        // its what code tells success, failure and offline apart.
        if (TimeUtils.isNetworkAvailable(this.context)) {
            Logger.debug("VisitHandler", "syncLocationPoint net true");
            DataSyncManager dataSyncMannager = new DataSyncManager(context);
            // The three period visit tables, the ranking table and the organization table are
            // refreshed in one request, so summaries, points and ranking read from the same sync.
            String[] tables = {"ixnofen_today_visit_tb", "ixnofen_week_visit_tb", "ixnofen_month_visit_tb", "ixnofen_visit_sort_tb", "v30_md_organization"};
            // Parameter code is passed on as the visit table name below, so type 1 yields a
            // summary list for that table and any other type a point list.
            this.syncTask = dataSyncMannager.syncInitial(tables, new SyncCallback() {
                @Override
                public void onSuccess() {
                	// On success the freshly synced tables are read.
                	Message message = handler.obtainMessage();
                	if(type == 1){
                		message.obj = addTotalRow(getSummaryListForUser(code));
                	} else {
                		message.obj = getPointsList(code);
                	}
                    message.what = 1048592;
                    handler.sendMessage(message);
                }

                @Override
                public void onFailure() {
                	// A failed sync still reads the existing local rows the same way, so the
                	// screen gets data, only with a different what code.
                	Message message = handler.obtainMessage();
                	if(type == 1){
                		message.obj = addTotalRow(getSummaryListForUser(code));
                	} else {
                		message.obj = getPointsList(code);
                	}
                    message.what = 1048594;
                    handler.sendMessage(message);
                }
            });
        } else {

            Logger.debug("VisitHandler", "syncLocationPoint net false");
            // Offline, the list is built on the calling thread and no request is made, so syncTask
            // keeps its previous value.
            Message message = new Message();

            if(type == 1){
        		message.obj = addTotalRow(getSummaryListForUser(code));
        	} else {
        		message.obj = getPointsList(code);
        	}
            message.what = 1048595;
            handler.sendMessage(message);
            // The offline case is also reported to statistics, after the message is posted.
            StatisticsManager.startSyncReport(this.context, "2");
        }
    }

    /**
     * 异步获取签到点列表
     */
    public void loadPointsAsync(final int type, final String code) {

        // Reads the database off the calling thread and posts with what 1048596, the same code
        // loadSummaryAsync uses, so the receiver cannot tell the two apart by code alone.
        new Thread() {
            public void run() {
                Logger.debug("VisitHandler", "getPoint by db");

                Message message = new Message();
                if(type == 1){
            		message.obj = addTotalRow(getSummaryListForUser(code));
            	} else {
            		message.obj = getPointsList(code);
            	}
                message.what = 1048596;
                handler.sendMessage(message);
            }
        }.start();
    }
    
    /**
     * 异步获取汇总
     */
    public void loadSummaryAsync(final String code, final String tableName) {

        new Thread() {
            public void run() {
                Logger.debug("VisitHandler", "getPoint by db");

                Message message = new Message();
            	// Starts from an explicit parent code instead of the current employee, and the
            	// result always gets a total row at index 0.
            	message.obj = addTotalRow(getChildSummaries(code, tableName));
            	
                message.what = 1048596;
                handler.sendMessage(message);
            }
        }.start();
    }

    public VisitPointSort getGrayPointSort(String tableName) {
        Logger.debug("VisitHandler", "getGrayPointSortInfo begin");
        String timeType;
        // Any table name other than the today or week tables maps to month, including unknown
        // names.
        if (tableName.equals("ixnofen_today_visit_tb")) {
            timeType = "day";
        } else if (tableName.equals("ixnofen_week_visit_tb")) {
            timeType = "week";
        } else {
            timeType = "month";
        }

        VisitPointSort grayPointSortInfo = new VisitPointSort();
        // Only the first row for the time type is read; with no row or a null cursor the returned
        // object keeps its defaults.
        Cursor cursor = this.localDb.query("ixnofen_visit_sort_tb", null, "timeType=?", new String[]{timeType}, null, null, null);
        if (cursor != null) {
            if(cursor.moveToFirst()){
                grayPointSortInfo.setEnterpriseAvgRate(cursor.getString(cursor.getColumnIndex("enterpriseAvgRate")));
                // An empty industry average is stored as "0", while the other fields are copied as
                // they are.
                grayPointSortInfo.setIndustryAvgRate(TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("industryAvgRate"))) ? "0" : cursor.getString(cursor.getColumnIndex("industryAvgRate")));
                grayPointSortInfo.setEntRank(cursor.getString(cursor.getColumnIndex("entRank")));
                grayPointSortInfo.setEntTotal(cursor.getString(cursor.getColumnIndex("entTotal")));
            }
            cursor.close();
        }
        return  grayPointSortInfo;
    }

    /**
     * Builds the rows seen by the current employee: an organization owner (isOwner "1") gets one
     * row per entry under its parentCode, its own row included, while anyone else gets a single
     * row with employee count 1 and "---" figures when the visit table has no data; an unknown
     * employee code yields an empty list.
     */
    final List<VisitSummaryTable> getSummaryListForUser(String tableName) {
        List<VisitSummaryTable> summaryList = new ArrayList<VisitSummaryTable>();
        Cursor cursor = this.localDb.query("v30_md_organization", null, "code=?", new String[]{this.employeeCode}, null, null, null);
        if (cursor != null) {
        	if(cursor.moveToFirst()){
        		if(cursor.getString(cursor.getColumnIndex("isOwner")).equals("1")){
        			//组织主账户
        			summaryList = getChildSummaries(
        					cursor.getString(cursor.getColumnIndex("parentCode")), tableName);
        		} else {
        			VisitSummaryTable summary = new VisitSummaryTable();
            		summary.setCode(this.employeeCode);
            		summary.setName(cursor.getString(cursor.getColumnIndex("name")));
            		summary.setType(cursor.getString(cursor.getColumnIndex("isEmployee")));
            		summary.setEmployeeCount(1);
            		VisitSummaryTable empSummary = getEmployeeSummary(summary.getCode(), tableName);
        			if(empSummary != null){
        				summary.setVisitPoint(empSummary.getVisitPoint());
        				summary.setAllDay(empSummary.getAllDay());
        			} else {
        				summary.setVisitPoint("---");
        				summary.setAllDay("---");
        			}
        			summaryList.add(summary);
        			
        		}
        	}
        	cursor.close();
        }
        return summaryList;
    }

    /**
     * Returns one row per direct child of parentCode in cursor order: organization children get
     * visit totals aggregated over their whole subtree and an employee count from countEmployees,
     * and employee children get their own visit row and a count of 1.
     */
    public List<VisitSummaryTable> getChildSummaries(String parentCode, String tableName) {

        VisitSummaryTable summary;
        List<VisitSummaryTable> summaryList = new ArrayList<VisitSummaryTable>();
        Cursor cursor = this.localDb.query("v30_md_organization", null, "parentCode=?", new String[]{parentCode}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                summary = new VisitSummaryTable();
                
                String type = cursor.getString(cursor.getColumnIndex("isEmployee"));
                String code = cursor.getString(cursor.getColumnIndex("code"));
                VisitSummaryTable summary1 = getSummaryByType(code, tableName, type);
                if(summary1 != null){
                	summary.setVisitPoint(summary1.getVisitPoint());
                	summary.setAllDay(summary1.getAllDay());
                } else {
                	summary.setVisitPoint("---");
                	summary.setAllDay("---");
                }
                
                summary.setCode(code);
                summary.setName(cursor.getString(cursor.getColumnIndex("name")));
                summary.setType(type);
                // Type "0" marks an organization node, whose head count must be counted
                // recursively.
                if(type.equals("0")){
                	summary.setEmployeeCount(countEmployees(code));
                } else {
                	summary.setEmployeeCount(1);
                }
                summaryList.add(summary);
            }
            cursor.close();
        }
        return summaryList;
    }
    
    /**
     * Type "0" means the figures must be aggregated from the subtree; any other value is read
     * directly as an employee row.
     */
    private VisitSummaryTable getSummaryByType(String code, String tableName, String type){
    	if(type.equals("0")){
    		return getOrgSummary(code, tableName);
    	} else {
    		return getEmployeeSummary(code, tableName);
    	}
    }
    
    /**
     * Returns the code of the first organization row bound to the device id, or an empty string
     * when none matches.
     */
    public String getCodeByDeviceId(String deviceID) {
    	String deptCode = "";
        Cursor cursor = this.localDb.query("v30_md_organization", null, "deviceId=?", new String[]{deviceID}, null, null, null);
        if (cursor != null) {
        	if(cursor.moveToFirst()){
        		deptCode = cursor.getString(cursor.getColumnIndex("code"));
        	} 
        }
        if(cursor != null){
        	cursor.close();
        }
    	return deptCode;
    }
    
    /**
     * Sums the figures of every descendant under parentCode by recursing into organization rows;
     * e.g. employees at 10/5 and 6/4 visits/work days plus a sub-unit with no data give 16 visits
     * over 9 days. A node with no children gets "---" from sumSummaries.
     */
    private VisitSummaryTable getOrgSummary(String parentCode, String tableName) {
        VisitSummaryTable orgSummary = null;

        List<VisitSummaryTable> summaryList = new ArrayList<VisitSummaryTable>();
        Cursor cursor = this.localDb.query("v30_md_organization", null, "parentCode=?", new String[]{parentCode}, null, null, null);
        if (cursor != null) {
        	while (cursor.moveToNext()) {
        		VisitSummaryTable summary;
        		if(cursor.getString(cursor.getColumnIndex("isEmployee")).equals("0")){
        			summary = getOrgSummary(
        					cursor.getString(cursor.getColumnIndex("code")), tableName);
        		} else {
        			summary = getEmployeeSummary(
        					cursor.getString(cursor.getColumnIndex("code")), tableName);
        		}
        		
        		// Code and name are set after the call because neither getOrgSummary nor
        		// getEmployeeSummary fills them.
        		summary.setCode(cursor.getString(cursor.getColumnIndex("code")));
        		summary.setName(cursor.getString(cursor.getColumnIndex("name")));

        		summaryList.add(summary);
        	}
            
        	orgSummary = sumSummaries(summaryList);
        	cursor.close();
        }
        return orgSummary;
    }
    
    /**
     * Reads the first matching row of the given period table; an employee with no row gets "---"
     * for both fields, which sorting and summing treat as no data.
     */
    private VisitSummaryTable getEmployeeSummary(String employeeCode, String tableName){
    	
        VisitSummaryTable summary = new VisitSummaryTable();
        Cursor cursor = this.localDb.query(tableName, null, "code=?", new String[]{employeeCode}, null, null, null);
        if (cursor != null) {
        	if(cursor.moveToFirst()){
        		summary.setVisitPoint(cursor.getString(cursor.getColumnIndex("allVisit")));
        		summary.setAllDay(cursor.getString(cursor.getColumnIndex("allWorkDay")));	
        	} else {
        		summary.setVisitPoint("---");
        		summary.setAllDay("---");
        	}
        	cursor.close();
        }
        return summary;
    }
    
    /**
     * Sorts rows by visit rate in descending order with "---" rows last, then inserts a total row
     * at index 0; e.g. rows at 8/4 (2.0), 6/6 (1.0) and "---" come out in that order, and the
     * total reads 14 visits over 10 days.
     */
    private List<VisitSummaryTable> addTotalRow(List<VisitSummaryTable> summaryList){
    	
    	// A parse error in the comparator is caught, so the total row is still added even when
    	// sorting stops early.
    	try {
            Collections.sort(summaryList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    int result = 0;
                    VisitSummaryTable user1 = (VisitSummaryTable) o1;
                    VisitSummaryTable user2 = (VisitSummaryTable) o2;
                    // Two "---" rows compare equal, and one "---" row sorts after any row with
                    // data.
                    if (!(user1.getVisitPoint().equals("---") && user2.getVisitPoint().equals("---"))) {
                        if ((user1.getVisitPoint().equals("---")) && (!user2.getVisitPoint().equals("---"))) {
                            result = 1;
                        } else if ((user2.getVisitPoint().equals("---")) && (!user1.getVisitPoint().equals("---"))) {
                            result = -1;
                        } else {
                            // The rate is visits divided by work days as floats, and the higher
                            // rate comes first.
                            if (Float.parseFloat(user1.getVisitPoint()) / Float.parseFloat(user1.getAllDay()) < Float.parseFloat(user2.getVisitPoint()) / Float.parseFloat(user2.getAllDay()))
                                result = 1;
                            else if (Float.parseFloat(user1.getVisitPoint()) / Float.parseFloat(user1.getAllDay()) == Float.parseFloat(user2.getVisitPoint()) / Float.parseFloat(user2.getAllDay())) {
                            } else
                                result = -1;
                        }
                    }
                    return result;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    	// The total row gets type "1" plus the summed employee count, visits and work days, and
    	// goes ahead of the sorted rows.
    	VisitSummaryTable totalSummary = sumSummaries(summaryList);
    	VisitSummaryTable item = new VisitSummaryTable();
    	item.setType("1");
    	item.setEmployeeCount(totalSummary.getEmployeeCount());
    	item.setVisitPoint(totalSummary.getVisitPoint());
    	item.setAllDay(totalSummary.getAllDay());
    	item.setName("合计");
    	summaryList.add(0, item);
    	
    	return summaryList;
    }
    
    /**
     * 累计和计算
     * @param summaryList
     * @return
     */
    private VisitSummaryTable sumSummaries(List<VisitSummaryTable> summaryList){
    	// Adds employee counts from every row but visits and work days only from rows where
    	// neither is "---", counting an empty string as 0; e.g. (1, 10, 5), (3, ---, ---), (1, 6,
    	// 4) gives employees 5, visits 16, days 9.
    	VisitSummaryTable total = new VisitSummaryTable();
    	if(summaryList != null && summaryList.size() != 0){
    		int size = summaryList.size();
        	int employees = 0, allVisit = 0, allDay = 0;
        	for (VisitSummaryTable item : summaryList)
            {
            	if (item.getVisitPoint().equals("---") || item.getAllDay().equals("---"))
            	{
                    employees += item.getEmployeeCount();
                    // size ends as the number of rows with data, so an all-"---" list yields "---"
                    // rather than 0 over 0.
                    size--;
            		continue;
            	}
            	employees += item.getEmployeeCount();
            	allVisit += Integer.parseInt(item.getVisitPoint().equals("") ? "0" : item.getVisitPoint());
            	allDay += Integer.parseInt(item.getAllDay().equals("") ? "0" : item.getAllDay());
            }
        	total.setEmployeeCount(employees);
        	// Rows with data but zero summed work days also show "---", so no rate is ever built
        	// on zero days.
        	if (size > 0 && allDay > 0)
            {
        		total.setVisitPoint(String.valueOf(allVisit));
        		total.setAllDay(String.valueOf(allDay));
            }
            else
            {
            	total.setVisitPoint("---");
            	total.setAllDay("---");
            }
    	}else{
    		// Null or empty input gives "---" figures and an employee count of 0.
    		total.setVisitPoint("---");
        	total.setAllDay("---");
        	total.setEmployeeCount(0);
    	}
    	
    	return total;
    }

    /**
     * 获取签到点（员工）列表
     * @param tableName
     * @return
     */
    final List<VisitPoint> getPointsList(String tableName) {

        // Builds one point per employee row (isEmployee "1") from the given period table, with
        // "---" when the employee has no row there, then fills name, parent and department path;
        // the result is sorted by visit count descending with "---" last, e.g. 12, 7, ---.
        VisitPoint item;
        List<VisitPoint> points = new ArrayList<VisitPoint>();
        //获取所有员工
        Cursor cursor = this.localDb.query("v30_md_organization", null, "isEmployee=?", new String[]{"1"}, null, null, null);
        if (cursor != null) {
        	Cursor visitCursor;
        	String condition = "code=?";
            while (cursor.moveToNext()) {
            	
            	visitCursor = this.localDb.query(tableName, null, condition, 
            			new String[]{cursor.getString(cursor.getColumnIndex("code"))}, null, null, "allVisit");
            	// An employee is left out only when the visit query returns a null cursor.
            	if(visitCursor != null){
            		item = new VisitPoint();
            		if (visitCursor.moveToFirst()) {
            			item.setVisitPoint(visitCursor.getString(visitCursor.getColumnIndex("allVisit")));
                    } else {
                    	item.setVisitPoint("---");
                    }
            		
            		item.setCode(cursor.getString(cursor.getColumnIndex("code")));
            		item = fillPointInfo(item);
            		points.add(item);
            		visitCursor.close();
            	}
            }
            cursor.close();
        }
        
        Collections.sort(points, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                int result = 0;
                VisitPoint user1 = (VisitPoint) o1;
                VisitPoint user2 = (VisitPoint) o2;
                // Equal strings, including two "---", compare equal without parsing; otherwise
                // "---" goes last and counts are compared as integers, larger first.
                if (!user1.getVisitPoint().equals(user2.getVisitPoint())) {
                    if ((user1.getVisitPoint().equals("---")) && (!user2.getVisitPoint().equals("---"))) {
                        result = 1;
                    } else if ((user2.getVisitPoint().equals("---")) && (!user1.getVisitPoint().equals("---"))) {
                        result = -1;
                    } else {
                        if (Integer.parseInt(user1.getVisitPoint()) < Integer.parseInt(user2.getVisitPoint())) {
                            result = 1;
                        } else if (Integer.parseInt(user1.getVisitPoint()) == Integer.parseInt(user2.getVisitPoint())) {

                        } else {
                            result = -1;
                        }
                    }
                }
                return result;
            }
        });
        return points;
    }
    
    /**
     * Adds name, parent code and the slash-joined department path when the organization row
     * exists; otherwise the point keeps only its code and visit count.
     */
    private VisitPoint fillPointInfo(VisitPoint Point){
    	Cursor cursor = this.localDb.query("v30_md_organization", null, "code=?", 
    			new String[]{Point.getCode()}, null, null, null);
    	if(cursor != null){
    		if(cursor.moveToFirst()){
    			Point.setName(cursor.getString(cursor.getColumnIndex("name")));
    			Point.setParentCode(cursor.getString(cursor.getColumnIndex("parentCode")));
    			Point.setDepartment(getDeptPath(Point.getParentCode()));
    		}
    		cursor.close();
    	}
    	return Point;
    }

    /**
     * getDeptNameByCode collects names from the given unit up to the root, so the list is read
     * backwards to put the root first; e.g. [team, region, company] becomes "company/region/team".
     */
    private String getDeptPath(String deptCode){
    	List<String> list = new ArrayList<String>();
    	getDeptNameByCode(list, deptCode);

    	String path = "";
    	for (int i = list.size() - 1; i >= 0; i--)
    	{
    		path += list.get(i);
    		if(i != 0){
    			path += "/";
    		}
    	}
    	return path;
    }
    
    /**
     * Walks up the tree with one query per level, stopping at a parentCode of "-1" or at a code
     * with no row.
     */
    private void getDeptNameByCode(List<String> list, String deptCode) {
        String sqlConition = "code=?";
        Logger.debug("VisitHandler", "getDeptNameByCode begin code = " + deptCode);
        Cursor cursor = this.localDb.query("v30_md_organization", null, sqlConition, new String[]{deptCode}, null, null, null);
        if (cursor != null) {
        	if(cursor.moveToFirst()){
        		list.add(cursor.getString(cursor.getColumnIndex("name")));
        		String parentCode = cursor.getString(cursor.getColumnIndex("parentCode"));
        		if (!parentCode.equals("-1")) {
        			getDeptNameByCode(list, parentCode);
        		}
        	}
        	cursor.close();
        }
        Logger.debug("VisitHandler", "getDeptNameByCode end code = " + deptCode);
    }
    
    /**
     * 获得人数
     * @param parentCode
     * @return
     */
    private int countEmployees(String parentCode){
    	// Counts employee rows in the whole subtree under parentCode, recursing into organization
    	// rows; e.g. two employees plus a sub-unit of three gives 5, and a unit with no children
    	// gives 0.
    	int count = 0;
        Cursor cursor = this.localDb.query("v30_md_organization", null, "parentCode=?", new String[]{parentCode}, null, null, null);
        if (cursor != null) {
        	while (cursor.moveToNext()) {
        		if(cursor.getString(cursor.getColumnIndex("isEmployee")).equals("0")){
        			count += countEmployees(cursor.getString(cursor.getColumnIndex("code")));
        		} else {
        			count++;
        		}
        	}
        	cursor.close();
        }
        return count;
    }
    
    /**
     * 获取数据最后更新时间
     * @param tableName
     * @return
     */
    public String getLastUpdateText(String tableName) {
        // The record table holds the last sync time as milliseconds text, shown as month-day; with
        // no record the text is "---".
        String lastUpdateText = "";
        Cursor cursor = this.localDb.query("tsclient_records", null, "tablename=?", new String[]{tableName}, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    lastUpdateText = cursor.getString(cursor.getColumnIndex("lastupdatetime"));
                }
            }
            cursor.close();
        }
        if (lastUpdateText.equals("")) {
            lastUpdateText = "---";
        } else {
            lastUpdateText = TimeUtils.formatMillis(Long.parseLong(lastUpdateText), "MM-dd");
        }
        return lastUpdateText;
    }
    
    /**
     * 获取机构(部门)名
     * @param code
     * @return
     */
    public String getOrgName(String code)
    {
        String orgName = "";
        String condition = "code=?";
        
        // Code "-1" is the root marker, so the name of the first row whose parentCode is "-1" is
        // returned instead of a row with that code.
        if (code.equals("-1")) {
            condition = "parentCode=?";
        }
        Cursor cursor = this.localDb.query("v30_md_organization", null, condition, new String[]{code}, null, null, null);
        if (cursor != null) {
            
        	if(cursor.moveToFirst()){
        		orgName = cursor.getString(cursor.getColumnIndex("name"));
        	}
        	cursor.close();
        }
        return orgName;
    }
    
    /**
     * 查询parentCode
     * @param deptCode
     * @return
     */
    public String getParentCode(String deptCode){
    	// Returns the parentCode of the matching row, or an empty string when none exists.
    	String code = "";
        Cursor cursor = this.localDb.query("v30_md_organization", null, "code=?", new String[]{deptCode}, null, null, null);
        if (cursor != null) {
            
        	if(cursor.moveToFirst()){
        		code = cursor.getString(cursor.getColumnIndex("parentCode"));
        	}
        	cursor.close();
        }
        return code;
    }
    
    
}
