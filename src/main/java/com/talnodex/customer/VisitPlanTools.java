/*
 * Keeps the on-device SQLite copy of visit plans, visit history and subordinates' work tasks, and
 * turns it into the lists and counts the screens show. A day's plan is a comma-separated
 * customerCodes string in v30_visitplan_tb; it is resolved to CustomerModle rows through
 * CustomerService and overlaid with rows from v40_self_visit_history or v40_sub_visit_history,
 * chosen by an isSelf flag. Planned rows (isTemp "0") are keyed by planDate, and temporary rows
 * (isTemp "1") by a visitDate in the day range [dayStart, dayStart + 86,400,000 ms). The sync
 * methods post a JSON downlinkReqStr to the downlink URL. Their handlers call back into the parse
 * methods here, which write rows through the insert-or-update pairs.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.SubWorkTaskModle;
import com.talnodex.entity.VisitEntity;
import com.talnodex.entity.VisitPlanEntity;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestHandle;
import com.talnodex.http.RequestParams;
import com.talnodex.fragment.VisitDayCallback;
import com.talnodex.log.Logger;
import com.talnodex.sync.SyncListener;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitPlanTools {
	static String TAG="VisitPlanTools";
	/**
	 * Returns the first v30_visitplan_tb row whose planDate text equals day, or null when there is
	 * no such row or the query throws. day is compared as its decimal string, so it must be the
	 * exact stored timestamp: a day of 86400000 matches only a row stored as "86400000", not one
	 * stored a millisecond later.
	 */
	public static VisitPlanEntity getVisitPlan(Context context,Long day){
		DbOperator dbOperator=DbOperator.getInstance(context);
		Cursor cursor=null;
		String selection="planDate=?";
		String selectionArgs[]={""+day};
		VisitPlanEntity e=null;
		try{
			cursor=dbOperator.query("v30_visitplan_tb", new String[]{"code","planDate","customerCodes"}, selection, selectionArgs,"", "", "");
			// Only the first matching row is read, so a second plan row for the same day is never
			// seen.
			if(cursor.moveToFirst()){
				e=new VisitPlanEntity();
				String customerCodes=cursor.getString(cursor.getColumnIndex("customerCodes"));
				String code=cursor.getString(cursor.getColumnIndex("code"));
				String planDate=cursor.getString(cursor.getColumnIndex("planDate"));
				e.setCode(code);
				e.setCustomerCodes(customerCodes);
				e.setPlanDate(planDate);
			}
		}catch(Exception ex){
			Logger.error(TAG, "query plan: " + Log.getStackTraceString(ex));
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return e;
	}
	/**
	 * 根据code获取客户详细信息列表
	 * @param context
	 * @param customerCodes 客户code，逗号隔开
	 * @return list
	 */
	public static List<CustomerModle> getCustomersByCodes(Context context,String customerCodes){
		// Never returns null: empty input or any exception from the service yields an empty list,
		// so callers can call size() on the result without a check.
		List<CustomerModle> list;
		if(TextUtils.isEmpty(customerCodes)){
			list=new ArrayList<CustomerModle>(0);
		}else{
			CustomerService customerService=new CustomerService(context);
			try {
				String[] codes;
				// indexOf > 0 means a comma somewhere after the first character. "A,B" is split
				// into ["A","B"], and "A,B," also gives ["A","B"] because split drops trailing
				// empty strings. "A" is passed as the single code ["A"], and so is a string that
				// starts with a comma, which is queried whole.
				if(customerCodes.indexOf(",")>0){
					codes=customerCodes.split(",");
					list=customerService.queryCustomersByCodes(codes);
				}else{
					list=customerService.queryCustomersByCodes(new String[]{customerCodes});
				}
			} catch (Exception e) {
				list=new ArrayList<CustomerModle>(0);
			}
		}
		return list;
	}
	/**
	 * 查找当前的拜访计划中的客户列表
	 * @param context
	 * @param today
	 * @return
	 */
	public static List<CustomerModle> getPlanCustomers(Context context,long today){
		// Unlike getCustomersByCodes, this returns null when the day has no plan or the plan's
		// customerCodes is empty. If the service throws, the caller gets the empty list created
		// just before the query.
		VisitPlanEntity planEntity=getVisitPlan(context,today);
		List<CustomerModle> list = null;
		if(planEntity!=null){
			String customerCodes=planEntity.getCustomerCodes();
			if(!TextUtils.isEmpty(customerCodes)){
				CustomerService customerService=new CustomerService(context);
				try {
					String[] codes;
					list=new ArrayList<CustomerModle>();
					if(customerCodes.indexOf(",")>0){
						codes=customerCodes.split(",");
						list=customerService.queryCustomersByCodes(codes);
					}else{
						list=customerService.queryCustomersByCodes(new String[]{customerCodes});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	/**
	 * 获取指定日期的拜访列表
	 * @return
	 */
	public static List<VisitEntity> getDailyVisits(Context context,Long date){
		// Builds one day's visit list by comparing date with today's midnight, which gives three
		// cases: past, future and today. Planned customers become placeholder entries (visitStatus
		// "-1", isTemp "0") that history rows then overlay. The result is null for a future day
		// without a plan, and null if an exception is thrown before a list is created.
		List<VisitEntity> list = null;
		List<CustomerModle> planCustomers=null;
		Calendar calendar=Calendar.getInstance();
		// todayStart is read from the device clock at call time. date must be an exact midnight
		// stamp for the today branch to match; todayStart + 1, for example, is greater than
		// todayStart and is handled as a future day.
		long todayStart=DateUtils2.calendarDayStart(calendar);
		//获取计划表
		VisitPlanEntity plan=getVisitPlan(context,date);
		int i;
		int count;
		// The login name becomes employeeCode on every placeholder, so placeholders stand for the
		// current user's own plan.
		String loginName=DensityUtil.getLoginName();
		VisitEntity e;
		CustomerModle modle;
		try{
			if(date<todayStart){//日期是以前
				if(plan==null){
					// A past day without a plan shows history only: both planned and temporary
					// self rows for that date, each with its CustomerModle attached.
					list=getVisitHistoryListFromDB(date, true,"","",true,0,0);
				}else{
					planCustomers=getCustomersByCodes(context,plan.getCustomerCodes());
					count=planCustomers.size();
					list=new ArrayList<VisitEntity>();
					for(i=0;i<count;i++){
						e=new VisitEntity();
						modle=planCustomers.get(i);
						e.setEmployeeCode(loginName);
						e.setCustomerCode(modle.getCode());
						// visitCode and visitDate start empty until history fills them. planDate
						// is the day stamp as a decimal string, the same form that
						// getVisitHistoryListFromDB matches planDate against.
						e.setVisitCode("");
						e.setVisitStatus("-1");
						e.setPlanDate(date+"");
						e.setVisitDate("");
						e.setIsTemp("0");
						e.setCustomerModle(modle);
						list.add(e);
					}
					//然后获取拜访历史记录
					List<VisitEntity> visitHistoryList=getVisitHistoryListFromDB(date, true,"","",true,0,0);
					int j;
					int jcount;
					VisitEntity planned;
					VisitEntity visited;
					// Temporary history rows are appended after the placeholders. Planned history
					// rows copy code, status and visitDate onto every placeholder with the same
					// customerCode. Rows whose isTemp is neither "0" nor "1" are neither added nor
					// matched.
					for(i=0,count=visitHistoryList.size();i<count;i++){
						e=visitHistoryList.get(i);
						if(e.getIsTemp().equals("1")){
							list.add(e);
							continue;
						}
						if(e.getIsTemp().equals("0")){
							for(j=0,jcount=list.size();j<jcount;j++){
								planned=list.get(j);
								visited=e;
								if(visited.getCustomerCode().equals(planned.getCustomerCode())){
									planned.setVisitCode(visited.getVisitCode());
									planned.setVisitStatus(visited.getVisitStatus());
									planned.setVisitDate(visited.getVisitDate());
								}
							}
						}
					}
				}
			}else if(date>todayStart){
				// A future day without a plan leaves list null, so callers of this method must
				// handle a null result.
				if(plan==null){
				}else{
					//不是旧的也不是今天的，默认是未拜访
					planCustomers=getCustomersByCodes(context,plan.getCustomerCodes());
					count=planCustomers.size();
					list=new ArrayList<VisitEntity>();
					for(i=0;i<count;i++){
						e=new VisitEntity();
						modle=planCustomers.get(i);
						e.setEmployeeCode(loginName);
						e.setCustomerCode(modle.getCode());
						e.setVisitCode("");
						e.setVisitStatus("-1");
						// Future placeholders are never overlaid with history, so every entry
						// keeps visitStatus "-1".
						e.setPlanDate(date+"");
						e.setVisitDate("");
						e.setIsTemp("0");
						e.setCustomerModle(modle);
						list.add(e);
					}
				}
			}else if(date==todayStart){
				// Today without a plan shows overdue visits followed by today's temporary visits.
				// Planned history rows for today are not included in this case.
				if(plan==null){
					list=new ArrayList<VisitEntity>();
					//检查逾期拜访记录
					List<VisitEntity> overdueList = getOverdueVisits(true);
					//获取当日临时拜访
					List<VisitEntity> visitHistoryList=getVisitHistoryListFromDB(date, true,"","",true,0,0);
					for(i=0;i<visitHistoryList.size();i++){
						e=visitHistoryList.get(i);
						if(e.getIsTemp().equals("1")){
							list.add(e);
						}
					}
					if(overdueList!=null){
						if(overdueList.size()>0){
							// Inserting at index 0 puts overdue entries ahead of the temporary
							// ones: overdue [X] and temporary [A, B] give [X, A, B].
							list.addAll(0,overdueList);
						}
					}
				}else{
					planCustomers=getCustomersByCodes(context,plan.getCustomerCodes());
					count=planCustomers.size();
					list=new ArrayList<VisitEntity>();
					for(i=0;i<count;i++){
						e=new VisitEntity();
						modle=planCustomers.get(i);
						e.setEmployeeCode(loginName);
						e.setCustomerCode(modle.getCode());
						e.setVisitCode("");
						e.setVisitStatus("-1");
						e.setPlanDate(date+"");
						e.setVisitDate("");
						e.setIsTemp("0");
						e.setCustomerModle(modle);
						list.add(e);
					}
					//然后获取拜访历史数据
					List<VisitEntity> visitHistoryList=getVisitHistoryListFromDB(date, true,"","",true,0,0);
					VisitEntity visited;
					boolean isFound;
					// Each placeholder takes status and visitCode from the first history row with
					// the same customerCode, whatever that row's isTemp. Unlike the past-day
					// branch, visitDate is not copied. Placeholders with no match keep "-1".
					for(VisitEntity planned:list){
						String curCode=planned.getCustomerCode();
						isFound=false;
						for(int j=0,jcountHistory=visitHistoryList.size();j<jcountHistory;j++){
							visited=visitHistoryList.get(j);
							if(curCode.equals(visited.getCustomerCode())){
								isFound=true;
								planned.setVisitStatus(visited.getVisitStatus());
								planned.setVisitCode(visited.getVisitCode());
								break;
							}
						}
						if(!isFound){
							planned.setVisitStatus("-1");
						}
					}
					// Only temporary history rows are appended. Planned history rows serve only to
					// update placeholders and never appear as entries of their own.
					for(i=0;i<visitHistoryList.size();i++){
						e=visitHistoryList.get(i);
						if(e.getIsTemp().equals("1")){
							list.add(e);
						}
					}
				}
			}
			
		}catch(Exception e1){
			e1.printStackTrace();
		}finally{
			// Only the helper list is cleared. The entities built from it still hold their own
			// references to each CustomerModle.
			if(planCustomers!=null){
				planCustomers.clear();
				planCustomers=null;
			}
		}
		return list;
	}
	/**
	 * 拜访记录新增或者更新拜访历史
	 * @param visitEntity
	 * @param isSelf
	 */
	public static void insertOrUpdateVisitHistory(VisitEntity visitEntity,boolean isSelf){
		// Upserts by natural key rather than by row id: hasVisitHistory looks for a row with the
		// same key, then the entity is updated or inserted into the self or sub table. The
		// existence check runs before the isTemp guard; hasVisitHistory already returns false for
		// a null entity.
		DbOperator dbOperator=DbOperator.getInstance(SOSApplication.getAppContext());
		boolean isExist=hasVisitHistory(dbOperator, visitEntity, isSelf);
		// Only isTemp "0" or "1" can be written, because update and the existence check both build
		// their key from that value; anything else is logged and dropped.
		if(visitEntity==null||!(visitEntity.getIsTemp().equals("0")||visitEntity.getIsTemp().equals("1"))){
			Logger.info(TAG, "can't operate insertOrUpdateVisitHistory");
			return;
		}
		if(isExist){
			Logger.info(TAG, "update insertOrUpdateVisitHistory ");
			updateVisitHistory(dbOperator, visitEntity, isSelf);
		}else{
			Logger.info(TAG, "insert insertOrUpdateVisitHistory ");
			insertVisitHistory(dbOperator, visitEntity, isSelf);
		}
	}
	/**
	 * 拜访历史库是否已经包含相关数据,自己或者下属的
	 * @param db
	 * @param visitEntity
	 * @param isSelf
	 * @return
	 */
	public static boolean hasVisitHistory(DbOperator db,VisitEntity visitEntity,boolean isSelf){
		// A planned row is identified by (planDate, isTemp, customerCode, employeeCode). A
		// temporary row is identified by customer, employee and any visitDate on the same calendar
		// day as the entity's visitDate, so one temporary visit per customer and employee per day
		// counts as a single row.
		if(visitEntity==null){
			return false;
		}
		String tb = null;
		if(isSelf){
			tb="v40_self_visit_history";
		}else{
			tb="v40_sub_visit_history";
		}
		String selection="";
		String[] selectionArgs=null;
		if(visitEntity.getIsTemp().equals("0")){//计划内拜访
			selection = "planDate=? and "
					+ "isTemp=? and "
					+ "customerCode=? and "
					+ "employeeCode =?";
			selectionArgs = new String[] { String.valueOf(visitEntity.getPlanDate()),
					String.valueOf(visitEntity.getIsTemp()),
					String.valueOf(visitEntity.getCustomerCode()),
					String.valueOf(visitEntity.getEmployeeCode()) };
		}else if(visitEntity.getIsTemp().equals("1")){//计划外拜访
			Calendar calendar=Calendar.getInstance();
			// visitDate must parse as a long. This parse sits before the try block, so a
			// non-numeric value propagates to the caller as NumberFormatException.
			calendar.setTimeInMillis(Long.parseLong(visitEntity.getVisitDate()));
			long todayStart=DateUtils2.calendarDayStart(calendar);
			// The day bounds go into the SQL text as numbers, while isTemp, customerCode and
			// employeeCode are bound through selectionArgs in that order.
			selection = "visitDate>="+todayStart+" and visitDate<"+(todayStart+1000*60*60*24)+" and "
					+ "isTemp=? and "
					+ "customerCode=? and "
					+ "employeeCode =?";
			selectionArgs = new String[] { String.valueOf(visitEntity.getIsTemp()),
					String.valueOf(visitEntity.getCustomerCode()),
					String.valueOf(visitEntity.getEmployeeCode()) };
		}
		// Any isTemp other than "0" or "1" leaves selection empty and is reported as having no
		// stored row.
		if(TextUtils.isEmpty(selection)){
			return false;
		}
		Cursor cursor=null;
		boolean hasOldData=false;
		try{
			cursor=db.query(tb, new String[]{"customerCode"}, selection, selectionArgs, null, null, null);
			hasOldData=cursor.moveToFirst();
			return hasOldData;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return false;
	}
	/**
	 * 根据拜访日期(visitDate),是否临时拜访,客户code以及拜访状态，获取第一条拜访历史
	 * @param dateTime	日期时间戳
	 * @param isTemp	是否是临时拜访
	 * @param customerCode	客户代码
	 * @param visitStatus 拜访状态
	 * @param isWithCustomerModle  是否自动填充customerModle
	 * @param isSelf		是否是自己
	 * @return
	 */
	public static VisitEntity getFirstVisitHistory(String dateTime,String isTemp,String customerCode,String visitStatus,boolean isWithCustomerModle,boolean isSelf){
		// Builds the WHERE clause from whichever filters are non-empty, and prefixes " and" only
		// when an earlier part exists. When every filter is empty the selection is null, which
		// matches all rows, so the first row of the table is returned; syncVisitPlanInfo uses this
		// to ask whether any own history exists.
		DbOperator db=DbOperator.getInstance(SOSApplication.getAppContext());
		VisitEntity e=null;
		String timeQuery="";
		String visitstatusQuery="";
		String isTempQuery="";
		String customerQuery="";
		List<String> queryArgs=new ArrayList<String>();
		if(!TextUtils.isEmpty(dateTime)){
			// dateTime is taken as the start of a 24-hour window written into the SQL text. The
			// other filters use ? placeholders, and queryArgs is filled in the same order the
			// placeholders are appended.
			long formatDate=Long.parseLong(dateTime);
			timeQuery=" visitDate>='" + formatDate
					+ "' and visitDate<'"
					+ (formatDate + 1000 * 60 * 60 * 24) + "'";
		}
		if(!TextUtils.isEmpty(visitStatus)){
			if(!TextUtils.isEmpty(timeQuery)){
				visitstatusQuery=" and visitStatus=?";
			}else{
				visitstatusQuery=" visitStatus=?";
			}
			queryArgs.add(visitStatus);
		}
		if(!TextUtils.isEmpty(isTemp)){
			if(!TextUtils.isEmpty(timeQuery)||!TextUtils.isEmpty(visitstatusQuery)){
				isTempQuery=	" and isTemp=?";
			}else{
				isTempQuery=	" isTemp=?";
			}
			queryArgs.add(isTemp);
		}
		if(!TextUtils.isEmpty(customerCode)){
			if(!TextUtils.isEmpty(timeQuery)||!TextUtils.isEmpty(visitstatusQuery)|| !TextUtils.isEmpty(isTempQuery)){
				customerQuery=" and customerCode=?";
			}else{
				customerQuery=" customerCode=?";
			}
			queryArgs.add(customerCode);
		}
		String table = isSelf?"v40_self_visit_history":"v40_sub_visit_history";
		// For example, isTemp "1" and customerCode "C1" with every other filter empty give "
		// isTemp=? and customerCode=?" with the arguments ["1", "C1"].
		String selection = (TextUtils.isEmpty(timeQuery)&&TextUtils.isEmpty(visitstatusQuery)&&TextUtils.isEmpty(isTempQuery)&&TextUtils.isEmpty(customerQuery))?null: timeQuery + visitstatusQuery  + isTempQuery + customerQuery;
		
		Cursor cursor = null;
		try {
			cursor = db.query(table, null, selection, queryArgs.toArray(new String[queryArgs.size()]), null, null, null);
			if(cursor.moveToFirst()){
				String employeeCode= cursor
						.getString(cursor
								.getColumnIndex("employeeCode"));
				String visitCode= cursor
						.getString(cursor
								.getColumnIndex("visitCode"));
				String customerCodeFound= cursor
						.getString(cursor
								.getColumnIndex("customerCode"));
				String visitDate= cursor
						.getString(cursor
								.getColumnIndex("visitDate"));
				String planDate= cursor
						.getString(cursor
								.getColumnIndex("planDate"));
				String visitstatus=cursor.getString(cursor.getColumnIndex("visitStatus"));
				String isTempFound=cursor.getString(cursor.getColumnIndex("isTemp"));
				String visitTime=cursor.getString(cursor.getColumnIndex("visitTime"));
				String customerName=cursor.getString(cursor.getColumnIndex("customerName"));
				
				e=new VisitEntity();
				e.setEmployeeCode(employeeCode);
				e.setVisitCode(visitCode);
				e.setCustomerCode(customerCodeFound);
				e.setVisitDate(visitDate);
				e.setPlanDate(planDate);
				e.setVisitStatus(visitstatus);
				e.setIsTemp(isTempFound);
				e.setCustomerName(customerName);
				e.setVisitTime(visitTime);
				
				// Only the first CustomerModle returned for the code is attached. If the lookup
				// returns none, customerModle stays unset and the entity is still returned.
				if(isWithCustomerModle){
					List<CustomerModle> list=getCustomersByCodes(SOSApplication.getAppContext(), customerCodeFound);
					if(list!=null&&list.size()>0){
						e.setCustomerModle(list.get(0));
					}
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return e;
	}
	/**
	 * 插入拜访历史
	 * @param dbOperator
	 * @param visitEntity
	 * @param isSelf
	 */
	public static void insertVisitHistory(DbOperator dbOperator,
			VisitEntity visitEntity, boolean isSelf) {
		// Writes all nine columns from the entity as given. Failures are printed and swallowed, so
		// callers get no signal that the row is missing.
		try {
			ContentValues values = new ContentValues();
			values.put("employeeCode",
					visitEntity.getEmployeeCode());
			values.put("visitCode",
					visitEntity.getVisitCode());
			values.put("customerCode",
					visitEntity.getCustomerCode());
			values.put("visitStatus",
					visitEntity.getVisitStatus());
			values.put("visitDate",
					visitEntity.getVisitDate());
			values.put("planDate",
					visitEntity.getPlanDate());
			values.put("isTemp",
					visitEntity.getIsTemp());
			values.put("visitTime",
					visitEntity.getVisitTime());
			values.put("customerName",
					visitEntity.getCustomerName());

			dbOperator.insert(
					isSelf ? "v40_self_visit_history"
							: "v40_sub_visit_history", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新已经存在的拜访记录.
	 * @param dbOperator
	 * @param visitEntity
	 * @param isSelf
	 */
	public static void updateVisitHistory(DbOperator dbOperator,
			VisitEntity visitEntity, boolean isSelf) {
		// For own temporary visits, the stored row for the same customer within [visitDate,
		// visitDate + one day) is looked up first, and its visitDate is copied onto the entity.
		// The WHERE clause below matches temporary rows by exact visitDate, so it needs the stored
		// value. The caller's entity is changed in place; if no stored row exists, the resulting
		// exception is caught and nothing is updated.
		try {	
			if(isSelf){
				if(visitEntity.getIsTemp().equals("1")){
					VisitEntity eOld=getFirstVisitHistory(visitEntity.getVisitDate(), "1", visitEntity.getCustomerCode(), "", false, isSelf);
					visitEntity.setVisitDate(eOld.getVisitDate());
				}
			}
			ContentValues values = new ContentValues();
			values.put("employeeCode",
					visitEntity.getEmployeeCode());
			values.put("visitCode",
					visitEntity.getVisitCode());
			values.put("customerCode",
					visitEntity.getCustomerCode());
			values.put("visitStatus",
					visitEntity.getVisitStatus());
			values.put("visitDate",
					visitEntity.getVisitDate());
			values.put("planDate",
					visitEntity.getPlanDate());
			values.put("isTemp",
					visitEntity.getIsTemp());
			values.put("visitTime",
					visitEntity.getVisitTime());
			values.put("customerName",
					visitEntity.getCustomerName());
			// Planned rows are matched by planDate and temporary rows by exact visitDate, each
			// together with customerCode, isTemp and employeeCode. The key columns are also in the
			// values, so they are written back unchanged.
			String whereClause="";
			String whereArgs[]=null;
			String isTemp=visitEntity.getIsTemp();
			if(isTemp.equals("0")){
				whereArgs = new String[] { visitEntity.getPlanDate(),
				visitEntity.getCustomerCode() ,visitEntity.getIsTemp(), String.valueOf(visitEntity.getEmployeeCode()) };
				whereClause = "planDate=? and customerCode=? and isTemp=? and employeeCode=?";
			}else if(isTemp.equals("1")){
				whereArgs = new String[] { visitEntity.getVisitDate(),
				visitEntity.getCustomerCode() ,visitEntity.getIsTemp(), String.valueOf(visitEntity.getEmployeeCode()) };
				whereClause = "visitDate=? and customerCode=? and isTemp=? and employeeCode=?";
			}
			dbOperator.update(
					isSelf ? "v40_self_visit_history"
							: "v40_sub_visit_history", values,
					whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取SQLite数据库中指定日期的拜访记录
	 * 
	 * @param dateTime  日期时间戳
	 * @param isSelf
	 * @param deptEmployeecodes     员工code列表，逗号隔开
	 * @param visitStatus		为0时只查计划内拜访，为1时只查临时拜访，为空则全部
	 * @param modle		是否是要包含customermodle的拜访记录列表
	 * @param limit 分页的limit
	 * @param page 当前的页码
	 * @return visitentity list
	 */
	public static List<VisitEntity> getVisitHistoryListFromDB(Long dateTime,
			boolean isSelf, String deptEmployeecodes,String visitStatus,boolean modle,int limit,int page) {
		// Runs one raw query with the date and filters written into the SQL text. Despite its
		// name, visitStatus chooses by isTemp. Empty selects the day's temporary rows (visitDate
		// in range) plus planned rows (planDate equal to the day). "0" or "1" selects one kind
		// only. Any other value builds no SELECT, the query throws, and null is returned.
		DbOperator dbOperator = DbOperator.getInstance(SOSApplication
				.getAppContext());
		String tb = null;
		Cursor cursor = null;
		if (isSelf) {
			tb = "v40_self_visit_history";
		} else {
			tb = "v40_sub_visit_history";
		}
		// dateTime must be a day start, because it serves both as the range's lower bound and as
		// the exact planDate text.
		long todayStart=dateTime;
		long todayEnd=todayStart+1000*60*60*24;//当日结束最后时间戳
		StringBuilder sb=new StringBuilder();
		StringBuilder sbCodes=new StringBuilder();
		if(TextUtils.isEmpty(visitStatus)){
			sb.append("select * from ");
			sb.append(tb);
			sb.append(" where");
			//今日内
			sb.append(" ((");
			sb.append("visitDate");
			sb.append(">=");
			sb.append(todayStart);
			sb.append(" and");
			sb.append(" visitDate");
			sb.append("<");
			sb.append(todayEnd);
			sb.append(" and");
			sb.append(" isTemp");
			sb.append("='");
			sb.append("1");
			sb.append("') or");
			sb.append(" (");
			sb.append("planDate");
			sb.append("='");
			sb.append(todayStart);
			sb.append("' and");
			sb.append(" isTemp");
			sb.append("='");
			sb.append("0");
			sb.append("'))");
		}else{
			if(visitStatus.equals("0")){
				sb.append("select * from ");
				sb.append(tb);
				sb.append(" where");
				sb.append(" planDate");
				sb.append("='");
				sb.append(todayStart);
				sb.append("' and");
				sb.append(" isTemp");
				sb.append("='");
				sb.append("0");
				sb.append("'");
			}else if(visitStatus.equals("1")){
				sb.append("select * from ");
				sb.append(tb);
				sb.append(" where");
				sb.append(" visitDate");
				sb.append(">=");
				sb.append(todayStart);
				sb.append(" and");
				sb.append(" visitDate");
				sb.append("<");
				sb.append(todayEnd);
				sb.append(" and");
				sb.append(" isTemp");
				sb.append("='");
				sb.append("1");
				sb.append("'");
			}
		}
		// deptEmployeecodes is pasted inside IN (...) as given, so it must already be valid SQL
		// list content. In the unfiltered form it follows the closing parenthesis of the OR group,
		// so it applies to both planned and temporary rows.
		if(!TextUtils.isEmpty(deptEmployeecodes)){
			sb.append(" and employeeCode in ("+deptEmployeecodes+")");
		}
		// A limit of 0 disables paging. Otherwise page counts from zero: limit 20 with page 2
		// gives offset 40.
		if(limit!=0){
			sb.append(" limit ");
			sb.append(limit);
			sb.append(" offset ");
			sb.append(limit*page);
		}
		
		List<VisitEntity> list=null;
		VisitEntity e = null;
		long startTime=System.currentTimeMillis();
		try {
			cursor = dbOperator.rawQuery(sb.toString());
			Logger.info("lhh", "getVisitHistoryListFromDB db1 Time="
					+ (System.currentTimeMillis() - startTime));
			list = new ArrayList<VisitEntity>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				e = new VisitEntity();
				String employeeCode = cursor
						.getString(cursor
								.getColumnIndex("employeeCode"));
				String visitCode = cursor
						.getString(cursor
								.getColumnIndex("visitCode"));
				String customerCode = cursor
						.getString(cursor
								.getColumnIndex("customerCode"));
				String visitStatusFound = cursor
						.getString(cursor
								.getColumnIndex("visitStatus"));
				String visitDate = cursor
						.getString(cursor
								.getColumnIndex("visitDate"));
				String planDate = cursor
						.getString(cursor
								.getColumnIndex("planDate"));
				String isTemp = cursor.getString(cursor
						.getColumnIndex("isTemp"));
				String visitTime=cursor.getString(cursor.getColumnIndex("visitTime"));
				String customerName=cursor.getString(cursor.getColumnIndex("customerName"));
				
				e.setEmployeeCode(employeeCode);
				e.setVisitCode(visitCode);
				e.setCustomerCode(customerCode);
				e.setVisitStatus(visitStatusFound);
				e.setVisitDate(visitDate);
				e.setPlanDate(planDate);
				e.setIsTemp(isTemp);
				e.setCustomerName(customerName);
				e.setVisitTime(visitTime);
				
				list.add(e);
				// Builds a code list with a trailing comma, such as "A,B,", which is trimmed to
				// "A,B" before the batch customer lookup.
				sbCodes.append(customerCode+",");
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		// With modle set, each entry receives its CustomerModle in one batch lookup, and entries
		// whose customer is not returned are removed. j-- keeps the index on the element that slid
		// into the removed slot. If the query threw, sbCodes is still empty, so this block never
		// runs with a null list.
		if(modle&&sbCodes.length()>0){
			String customerCodes=sbCodes.substring(0, sbCodes.length()-1);
			long queryStart=System.currentTimeMillis();
			List<CustomerModle> cusModelList = VisitPlanTools.getCustomersByCodes(
						SOSApplication.getAppContext(), customerCodes);
			long loopStart=System.currentTimeMillis();
			Logger.info("lhh", "getVisitHistoryListFromDB query cusModlelist time=" + (loopStart - queryStart));
			boolean isFound=false;
			for(int j=0;j<list.size();j++){
				isFound=false;
				VisitEntity eTemp=list.get(j);
				for(CustomerModle modlecurrent:cusModelList){
					if(modlecurrent.getCode().equals(eTemp.getCustomerCode())){
						isFound=true;
						eTemp.setCustomerModle(modlecurrent);
						break;
					}
				}
				if(!isFound){
					list.remove(j);
					j--;
				}
			}
			Logger.info("lhh", "getVisitHistoryListFromDB loop time=" + (System.currentTimeMillis() - loopStart));
		}
		if(list!=null){
			Logger.info(TAG, "getVisitHistoryListFromDB size="+list.size());
		}
		Logger.info("lhh", "getVisitHistoryListFromDB total Time="
				+ (System.currentTimeMillis() - startTime));
		return list;
	}
	/**
	 * 统计下属当日计划内拜访的各状态数量
	 * 返回int[]，0位置上是总数，1位置上是状态为0的数量
	 * @param date 当日时间戳
	 * @param deptEmployeecodes 
	 * @return
	 */
	public static int[] countSubVisitStatus(long date,String deptEmployeecodes){
		// Groups the day's planned subordinate rows by visitStatus in one query. Only "-1", "0"
		// and "1" are counted, so groups with any other status are left out of the total. For
		// example, -1→2, 0→3 and 1→4 give {9, 3}.
		DbOperator dbOperator = DbOperator.getInstance(SOSApplication
				.getAppContext());
		int total=0;
		int unvisit=0;
		int visited=0;
		int overdue=0;
		int[] result=new int[2];
		String tb="v40_sub_visit_history";
		long todayStart=date;
		long todayEnd=todayStart+1000*60*60*24;//当日结束最后时间戳
		StringBuilder sb=new StringBuilder();
		sb.append("select "); 
		sb.append("visitStatus");
		sb.append(","); 
		sb.append("count(*)");
		sb.append(" from ");
		sb.append(tb);
		sb.append(" where");
		sb.append(" ((planDate='"+date+"' and isTemp='" + "0" + "'))");
		String sql;
		String visitstatus;
		Cursor cursor = null;
		if(!TextUtils.isEmpty(deptEmployeecodes)){
			// The employee filter is appended after the parenthesised date condition and before
			// GROUP BY, so the groups count only the listed employees.
			sb.append(" and employeeCode in ("+deptEmployeecodes+")");
		}
		sb.append(" group by visitStatus");
		sql=sb.toString();
		try {
			cursor = dbOperator.rawQuery(sql);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				visitstatus=cursor.getString(0);//拜访状态
				int visitcount=cursor.getInt(1);
				if(visitstatus.equals("-1")){
					overdue=visitcount;
				}else if(visitstatus.equals("1")){
					visited=visitcount;
				}else if(visitstatus.equals("0")){
					unvisit=visitcount;
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		total=visited+overdue+unvisit;
		result[0]=total;
		result[1]=unvisit;
		return result;
	}
	/**
	 * 统计下属工单的状态数量
	 * 返回int[]，0位置上是总数，1位置上是flowState为2的数量
	 * @param date 当日时间戳
	 * @param deptEmployeecodes 下属的code列表
	 * @return
	 */
	public static int[] countSubWorkTaskStatus(long date,String deptEmployeecodes){
		// Does the same grouping on v40_sub_worktask by flowState, for tasks whose planTime text
		// equals date. The total adds only the four known states, and slot 1 holds the "2" count.
		// For example, 1→5, 0→2, 2→1 and -1→1 give {9, 1}.
		DbOperator dbOperator = DbOperator.getInstance(SOSApplication
				.getAppContext());
		int total=0;
		int unfinish=0;
		int finish=0;
		int cancel=0;
		int todeal=0;
		int[] result=new int[2];
		final String tb="v40_sub_worktask";
		StringBuilder sb=new StringBuilder();
		sb.append("select "); 
		sb.append("flowState");
		sb.append(","); 
		sb.append("count(*)");
		sb.append(" from ");
		sb.append(tb);
		sb.append(" where");
		sb.append(" planTime='"+date+"'");
		String sql;
		String flowState;
		Cursor cursor = null;
		if(!TextUtils.isEmpty(deptEmployeecodes)){
			sb.append(" and executeEmployeeCode in ("+deptEmployeecodes+")");
		}
		sb.append(" group by flowState");
		sql=sb.toString();
		try {
			cursor = dbOperator.rawQuery(sql);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				flowState=cursor.getString(0);
				int count=cursor.getInt(1);
				
				if(flowState.equals("1")){
					finish=count;
				}else if(flowState.equals("0")){
					unfinish=count;
				}else if(flowState.equals("2")){
					todeal=count;
				}else if(flowState.equals("-1")){
					cancel=count;
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		total=finish+unfinish+todeal+cancel;
		result[0]=total;
		result[1]=todeal;
		return result;
	}
	
	/**
	 * 当日拜访是否全部完成
	 * @return
	 */
	public static boolean isAllVisited(){
		// Returns true only when every entry of today's list has visitStatus "0", and that
		// includes temporary and overdue entries. An empty list also returns true.
		Long nowTime=DateUtils2.calendarDayStart(Calendar.getInstance());
		List<VisitEntity> list = getDailyVisits(
				SOSApplication.getAppContext(), nowTime);
		for(VisitEntity e:list){
			if(!e.getVisitStatus().equals("0")){
				return false;
			}
		}
		return true;
	}
	/**
	 * 计划内拜访个数统计
	 * 返回int[]，0位置上是总数，1位置上是状态为0的，2位置上是其他状态的
	 * @param list
	 * @return int[]
	 */
	public static int[] countVisitStatus(List<VisitEntity> list){
		// Counts only planned entries; every status other than "0", "-1" included, goes to slot 2.
		// A null list returns {0, 0, 0}. Planned statuses 0, -1 and 1 plus one temporary entry
		// give {3, 1, 2}.
		int[] result=new int[3];
		int total=0;
		int unvisit=0;
		int visited=0;
		if(list==null){
			return result;
		}
		for(VisitEntity visitEntity:list){
			if(visitEntity.getIsTemp().equals("0")){
				total++;
				if(!visitEntity.getVisitStatus().equals("0")){
					visited++;
				}else{
					unvisit++;	
				}
			}
		}
		result[0]=total;
		result[1]=unvisit;
		result[2]=visited;
		return result;
	}
	
	/**
	 * 获取当前 正在拜访中 的拜访数据
	 * 即visitStatus为1的记录
	 * @param dateTime 为空或0时不限日期
	 * @return
	 */
	public static VisitEntity getSelfVisitingEntity(String dateTime,boolean isCustomerModle){
		// Returns the first own row with visitStatus "1", limited to [dateTime, dateTime + one
		// day) when dateTime is neither empty nor "0". The SQL has no ORDER BY, so when several
		// rows match, SQLite decides which one comes first.
		DbOperator db=DbOperator.getInstance(SOSApplication.getAppContext());
		VisitEntity e=null;
		String timeQuery="";
		if(!TextUtils.isEmpty(dateTime)&&!dateTime.equals("0")){
			long startTime=Long.parseLong(dateTime);
			timeQuery=" and visitDate>='" + startTime
							+ "' and visitDate<'"
							+ (startTime + 1000 * 60 * 60 * 24) + "'";
		}
		String sql = "select * from v40_self_visit_history"
				+ " where  visitStatus='1'"+timeQuery;
		
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql);
			if(cursor.moveToFirst()){
				String employeeCode= cursor
						.getString(cursor
								.getColumnIndex("employeeCode"));
				String visitCode= cursor
						.getString(cursor
								.getColumnIndex("visitCode"));
				String customerCode= cursor
						.getString(cursor
								.getColumnIndex("customerCode"));
				String visitDate= cursor
						.getString(cursor
								.getColumnIndex("visitDate"));
				String planDate= cursor
						.getString(cursor
								.getColumnIndex("planDate"));
				String visitStatus=cursor.getString(cursor.getColumnIndex("visitStatus"));
				String isTemp=cursor.getString(cursor.getColumnIndex("isTemp"));
				String visitTime=cursor.getString(cursor.getColumnIndex("visitTime"));
				String customerName=cursor.getString(cursor.getColumnIndex("customerName"));
				
				e=new VisitEntity();
				e.setEmployeeCode(employeeCode);
				e.setVisitCode(visitCode);
				e.setCustomerCode(customerCode);
				e.setVisitDate(visitDate);
				e.setPlanDate(planDate);
				e.setVisitStatus(visitStatus);
				e.setIsTemp(isTemp);
				e.setVisitTime(visitTime);
				e.setCustomerName(customerName);
				
				if(isCustomerModle){
					List<CustomerModle> list=getCustomersByCodes(SOSApplication.getAppContext(), customerCode);
					if(list!=null&&list.size()>0){
						e.setCustomerModle(list.get(0));
					}
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return e;
	}
	
	/***
	 * 获取指定客户当前 正在拜访中 的拜访数据
	 * 即visitStatus为1的记录
	 * @param dateTime 为空或0时不限日期
	 * @param customerCode 
	 * @return
	 */
	public static VisitEntity getSelfVisitingEntityByCustomer(String dateTime,String customerCode,boolean isCustomerModle){
		// Works like getSelfVisitingEntity with an optional customerCode filter bound as an
		// argument. queryArgs stays null when no customer is given, which matches a selection that
		// has no ? in it.
		DbOperator db=DbOperator.getInstance(SOSApplication.getAppContext());
		VisitEntity e=null;
		String timeQuery="";
		if(!TextUtils.isEmpty(dateTime)&&!dateTime.equals("0")){
			long startTime=Long.parseLong(dateTime);
			timeQuery=" and visitDate>='" + startTime
							+ "' and visitDate<'"
							+ (startTime + 1000 * 60 * 60 * 24) + "'";
		}
		String querycustomerCode="";
		String[] queryArgs=null;
		if(!TextUtils.isEmpty(customerCode)){
			querycustomerCode=" and customerCode =?";
			queryArgs=new String[]{customerCode};
		}
		String selection = " visitStatus='1'"+timeQuery+querycustomerCode;
		
		Cursor cursor = null;
		try {
			cursor = db.query("v40_self_visit_history", null, selection, queryArgs, null, null, null);
			if(cursor.moveToFirst()){
				String employeeCode= cursor
						.getString(cursor
								.getColumnIndex("employeeCode"));
				String visitCode= cursor
						.getString(cursor
								.getColumnIndex("visitCode"));
				String rowCustomerCode= cursor
						.getString(cursor
								.getColumnIndex("customerCode"));
				String visitDate= cursor
						.getString(cursor
								.getColumnIndex("visitDate"));
				String planDate= cursor
						.getString(cursor
								.getColumnIndex("planDate"));
				String visitStatus=cursor.getString(cursor.getColumnIndex("visitStatus"));
				String isTemp=cursor.getString(cursor.getColumnIndex("isTemp"));
				String visitTime=cursor.getString(cursor.getColumnIndex("visitTime"));
				String customerName=cursor.getString(cursor.getColumnIndex("customerName"));
				
				e=new VisitEntity();
				e.setEmployeeCode(employeeCode);
				e.setVisitCode(visitCode);
				e.setCustomerCode(rowCustomerCode);
				e.setVisitDate(visitDate);
				e.setPlanDate(planDate);
				e.setVisitStatus(visitStatus);
				e.setIsTemp(isTemp);
				e.setVisitTime(visitTime);
				e.setCustomerName(customerName);
				
				if(isCustomerModle){
					List<CustomerModle> list=getCustomersByCodes(SOSApplication.getAppContext(), rowCustomerCode);
					if(list!=null&&list.size()>0){
						e.setCustomerModle(list.get(0));
					}
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return e;
	}
	
	/**
	 * 获取今日之前开始但仍为拜访中(visitStatus为1)的拜访列表
	 * @param isCustomerModle
	 * @return
	 */
	public static List<VisitEntity> getOverdueVisits(boolean isCustomerModle){
		// Collects own rows still at visitStatus "1" whose visitDate is before today's midnight.
		// The result is an empty list when none match and null only if the query throws. With
		// isCustomerModle set, the customer lookup runs once per row.
		DbOperator db=DbOperator.getInstance(SOSApplication.getAppContext());
		List<VisitEntity> list=null;
		long startTime=DateUtils2.calendarDayStart(Calendar.getInstance());
		String timeQuery=" and visitDate< " +startTime;
		String sql = "select * from v40_self_visit_history"
				+ " where  visitStatus='1'"+timeQuery;
		
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql);
			list = new ArrayList<VisitEntity>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				String employeeCode = cursor
						.getString(cursor
								.getColumnIndex("employeeCode"));
				String visitCode = cursor
						.getString(cursor
								.getColumnIndex("visitCode"));
				String customerCode = cursor
						.getString(cursor
								.getColumnIndex("customerCode"));
				String visitDate = cursor
						.getString(cursor
								.getColumnIndex("visitDate"));
				String planDate = cursor
						.getString(cursor
								.getColumnIndex("planDate"));
				String visitStatus = cursor
						.getString(cursor
								.getColumnIndex("visitStatus"));
				String isTemp = cursor.getString(cursor
						.getColumnIndex("isTemp"));
				String visitTime=cursor.getString(cursor.getColumnIndex("visitTime"));
				String customerName=cursor.getString(cursor.getColumnIndex("customerName"));
				
				VisitEntity e=new VisitEntity();
				e.setEmployeeCode(employeeCode);
				e.setVisitCode(visitCode);
				e.setCustomerCode(customerCode);
				e.setVisitDate(visitDate);
				e.setPlanDate(planDate);
				e.setVisitStatus(visitStatus);
				e.setIsTemp(isTemp);
				e.setCustomerName(customerName);
				e.setVisitTime(visitTime);
				
				if(isCustomerModle){
					List<CustomerModle> customerlist=getCustomersByCodes(SOSApplication.getAppContext(), customerCode);
					if(customerlist!=null&&customerlist.size()>0){
						e.setCustomerModle(customerlist.get(0));
					}
				}
				list.add(e);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 获取 进行中 的拜访数据
	 * 即visitStatus为1的记录
	 * @param dateTime 为空或0时不限日期
	 * @return
	 */
	public static List<VisitEntity> getSelfVisitingList(String dateTime,boolean isCustomerModle){
		// List form of getSelfVisitingEntity: the same filter, every matching row in cursor order,
		// and an optional CustomerModle per row.
		DbOperator db=DbOperator.getInstance(SOSApplication.getAppContext());
		List<VisitEntity> list=null;
		String timeQuery="";
		if(!TextUtils.isEmpty(dateTime)&&!dateTime.equals("0")){
			long startTime=Long.parseLong(dateTime);
			timeQuery=" and visitDate>='" + startTime
							+ "' and visitDate<'"
							+ (startTime + 1000 * 60 * 60 * 24) + "'";
		}
		String sql = "select * from v40_self_visit_history"
				+ " where  visitStatus='1'"+timeQuery;
		
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql);
			list = new ArrayList<VisitEntity>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				String employeeCode = cursor
						.getString(cursor
								.getColumnIndex("employeeCode"));
				String visitCode = cursor
						.getString(cursor
								.getColumnIndex("visitCode"));
				String customerCode = cursor
						.getString(cursor
								.getColumnIndex("customerCode"));
				String visitDate = cursor
						.getString(cursor
								.getColumnIndex("visitDate"));
				String planDate = cursor
						.getString(cursor
								.getColumnIndex("planDate"));
				String visitStatus = cursor
						.getString(cursor
								.getColumnIndex("visitStatus"));
				String isTemp = cursor.getString(cursor
						.getColumnIndex("isTemp"));
				String visitTime=cursor.getString(cursor.getColumnIndex("visitTime"));
				String customerName=cursor.getString(cursor.getColumnIndex("customerName"));
				
				VisitEntity e=new VisitEntity();
				e.setEmployeeCode(employeeCode);
				e.setVisitCode(visitCode);
				e.setCustomerCode(customerCode);
				e.setVisitDate(visitDate);
				e.setPlanDate(planDate);
				e.setVisitStatus(visitStatus);
				e.setIsTemp(isTemp);
				e.setVisitTime(visitTime);
				e.setCustomerName(customerName);
				
				if(isCustomerModle){
					List<CustomerModle> customerlist=getCustomersByCodes(SOSApplication.getAppContext(), customerCode);
					if(customerlist!=null&&customerlist.size()>0){
						e.setCustomerModle(customerlist.get(0));
					}
				}
				list.add(e);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 获取当前拜访中的客户code
	 * @param date 该参数可有可无
	 * @return
	 */
	public static String getVisitingCustomerCode(String date){
		// Here date is matched against visitDate exactly, not as a day range, and the first row
		// with visitStatus "1" supplies the code.
		DbOperator db=DbOperator.getInstance(SOSApplication.getAppContext());
		String customerCode="";
		String timeQuery="";
		String[] queryArgs=null;
		if(!TextUtils.isEmpty(date)){
			timeQuery=" and visitDate=?";
			queryArgs=new String[]{date};
		}
		String selection = " visitStatus='1'"+timeQuery;
		
		Cursor cursor = null;
		try {
			cursor = db.query("v40_self_visit_history", new String[]{"customerCode"}, selection, queryArgs, null, null, null);
			if(cursor.moveToFirst()){
				customerCode= cursor
						.getString(cursor
								.getColumnIndex("customerCode"));
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		// The code is returned only if v30_md_customer has a row with that code and status "0";
		// otherwise the result is an empty string. This second query runs outside the try block.
		if(!TextUtils.isEmpty(customerCode)){
			Cursor customerCursor=db.query("v30_md_customer", null, "status='0' and code=?", new String[]{customerCode}, null, null, null);
			if(customerCursor!=null){
				int count=customerCursor.getCount();
				if(count == 0){
					customerCode="";
				}
				customerCursor.close();
			}
		}
		return customerCode;
	}
	
	/**
	 * 获取visitcode
	 * @param date 计划内拜访按planDate匹配，临时拜访按visitDate匹配
	 * @param customerCode 客户code
	 * @param isTemp 是否是临时拜访
	 * @return
	 */
	public static String getVisitCode(String date,String customerCode,String isTemp){
		// The date is always the first argument because the date condition always leads the
		// selection. Planned visits bind it to planDate and temporary visits to visitDate. isTemp
		// is read before any null check, so it must not be null, and any value other than "0" or
		// "1" returns "".
		DbOperator db=DbOperator.getInstance(SOSApplication.getAppContext());
		String visitCode="";
		String timeQuery=" visitDate=?";
		String townQuery="";
		String isTempQuery="";
		String timeQuery2=" planDate=?";
		List<String> queryArgs=new ArrayList<String>();
		queryArgs.add(String.valueOf(date));
		if(!TextUtils.isEmpty(customerCode)){
			townQuery=" and customerCode=?";
			queryArgs.add(customerCode);
		}
		if(!TextUtils.isEmpty(isTemp)){
			isTempQuery=" and isTemp=?";
			queryArgs.add(isTemp);
		}
		String selection="";
		if(isTemp.equals("0")){
			selection = timeQuery2+townQuery+isTempQuery;
		}else if(isTemp.equals("1")){
			// For example, ("100", "C1", "1") gives " visitDate=? and customerCode=? and isTemp=?"
			// with the arguments ["100", "C1", "1"].
			selection = timeQuery+townQuery+isTempQuery;
		}
		
		Cursor cursor = null;
		try {
			if(TextUtils.isEmpty(selection)){
				return visitCode;
			}
			cursor = db.query("v40_self_visit_history", new String[]{"visitCode"}, selection, queryArgs.toArray(new String[queryArgs.size()]), null, null, null);
			if(cursor.moveToFirst()){
				visitCode= cursor
						.getString(cursor
								.getColumnIndex("visitCode"));
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return visitCode;
	}
	/**
	 * 同步自己的拜访计划信息
	 * @param context
	 * @param syncListener
	 * @param tag
	 */
	public static void syncVisitPlanInfo(Context context,String deptEmployeeCodes,String deptCode,String beginTime,String endTime,SyncListener syncListener,String tag){
		// Any stored own history row ends the sync at once as a success. Otherwise a request with
		// querySelf 1 and firstQuery 1 is posted, and VisitHistoryHandler receives the reply
		// together with the same listener and tag.
		if(getFirstVisitHistory("", "", "", "", false, true)!=null){//已有自己的拜访历史则视为已同步
			if(syncListener!=null){
				syncListener.SyncResult(true, tag);
			}
			return;
		}
		String url = ApiUrls.getDownlinkUrl();
			JSONObject object = new JSONObject();
			try {
				object.put("type", "v43SyncVisitPlanInfoService");
				object.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
				object.put("querySelf", 1);
				object.put("deptEmployeeCodes", deptEmployeeCodes);
				object.put("deptCode", deptCode);
				object.put("beginTime", beginTime);
				object.put("endTime", endTime);
				object.put("firstQuery", 1);
			} catch (JSONException e) {
				e.printStackTrace();
				if (syncListener != null) {
					syncListener.SyncResult(false, tag);

				}
				return;
			}
			HttpClient httpClient = SOSApplication.getAppManager();
			RequestParams params = new RequestParams();
			params.put("downlinkReqStr", object.toString());
			httpClient.post(context, url, params, new VisitHistoryHandler(syncListener, tag));
	}
	
	/**
	 * 解析SelfVIsitHistory
	 * 
	 * @param response
	 * @param listener
	 * @param tag
	 * @param isself
	 * @param callback
	 * @param isToday
	 * @param targetDate 目标日期时间戳
	 */
	public static void parseSelfVisitHistory(String response,
			SyncListener listener, String tag, boolean isself,VisitDayCallback callback,boolean isToday,long targetDate) {
		// Accepts only result "0" with a non-null data array, and writes each element through
		// insertOrUpdateVisitHistory. Any other result, a null array or an exception reports
		// failure. callback.loadDayPlans runs in every case from the finally block, including
		// after the early return.
		try {
			JSONObject object = new JSONObject(response);
			String status = object.getString("result");
			if (status.equals("0")) {
				JSONArray array = object.isNull("data") ? null : object
						.getJSONArray("data");
				if (array == null) {
					if (listener != null) {
						listener.SyncResult(false, tag);
					}
					return;
				} else {
					int count = array.length();
					int i;
					// For subordinates on the current day, the stored rows for targetDate are
					// deleted before the new ones are written. This happens only when the array
					// has at least one element, so an empty reply keeps the old rows.
					if(!isself&&isToday){
						if(count>0){
							deleteSubVisitHistory(targetDate);
						}
					}
					for (i = 0; i < count; i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						String employeecode = jsonObject.isNull("employeeCode") ? ""
								: jsonObject.getString("employeeCode");
						String customerCode = jsonObject.isNull("customerCode") ? ""
								: jsonObject.getString("customerCode");
						String planDate = jsonObject.isNull("planDate") ? ""
								: jsonObject.getString("planDate");
						String isTemp=jsonObject.isNull("isTemp") ? ""
								: jsonObject.getString("isTemp");
						String visitDate = jsonObject.isNull("visitDate") ? ""
								: jsonObject.getString("visitDate");	
						String visitStatus = jsonObject.isNull("visitStatus") ? ""
								: jsonObject.getString("visitStatus");
						String visitCode = jsonObject.isNull("visitCode") ? ""
								: jsonObject.getString("visitCode");
						// A missing visitCode, or the text "null", is only logged; the row is
						// still stored.
						if(TextUtils.isEmpty(visitCode)||visitCode.equals("null")){
							Logger.error(
									TAG,
									"visitCode is empty: visitCode="+visitCode+" employeeCode="+employeecode+" customerCode="+customerCode+" planDate="+planDate+
									" visitDate="+visitDate+" visitStatus="+visitStatus+" isTemp="+isTemp);
						}
						String customerName=jsonObject.isNull("customerName") ? ""
								: jsonObject.getString("customerName");
						// The stored visitDate column holds the visit's day start when planDate is
						// empty, and "0" otherwise, while the raw visitDate goes into visitTime.
						// That is why temporary rows carry a midnight visitDate that
						// updateVisitHistory can match exactly.
						long visitDayStart = 0L;//无计划日期时为拜访当日的日期戳，否则为0
						long formatDate;//日期
						// If both planDate and visitDate are empty, parseLong throws; the catch
						// then abandons the remaining elements and reports failure.
						if(TextUtils.isEmpty(planDate)){
							formatDate = DateUtils2
									.longDayStart(Long.parseLong(visitDate));//日期戳
							visitDayStart = formatDate;
						}else{
							formatDate = DateUtils2
									.longDayStart(Long.parseLong(planDate));//日期戳
						}
						long todayStart=DateUtils2.calendarDayStart(Calendar.getInstance());
						// For own items dated today or earlier, an empty status or "1" is
						// rewritten to "0" before storing. Subordinate items keep the server's
						// status.
						if(isself){
							if(formatDate<=todayStart){
								if(TextUtils.isEmpty(visitStatus)||visitStatus.equals("1")){
									visitStatus="0";
								}
							}
						}
						
						VisitEntity e=new VisitEntity();
						e.setCustomerCode(customerCode);
						e.setEmployeeCode(employeecode);
						e.setIsTemp(isTemp);
						e.setPlanDate(planDate);
						e.setVisitCode(visitCode);
						e.setVisitStatus(visitStatus);
						e.setVisitDate(visitDayStart+"");
						e.setVisitTime(visitDate);
						e.setCustomerName(customerName);
						insertOrUpdateVisitHistory(e, isself);
					}
					if (listener != null) {
						listener.SyncResult(true, tag);
					}
				}
			}else{
				if (listener != null) {
					listener.SyncResult(false, tag);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "syncSelfVisitHistory fail1: "
					+ Log.getStackTraceString(e));
			if (listener != null) {
				listener.SyncResult(false, tag);
			}
		}finally{
			if(callback!=null){
				callback.loadDayPlans();
			}
		}
	}
	
	/**
	 * 根据时间戳判断客户是否计划拜访
	 * @param dateTime
	 * @param customercode
	 * @return
	 */
	public static boolean isCustomerInPlan(Long dateTime,String customercode){
		// Tests exact membership in the split customerCodes of the day's plan. Codes are not
		// trimmed, so "A, B" does not contain "B". A plan row with null customerCodes throws
		// inside the try, and the result is false.
		DbOperator db=DbOperator.getInstance(SOSApplication.getAppContext());
		Cursor cursor=null;
		String calendartime=dateTime+"";
		boolean isInPlan=false;
		try{
			cursor=db.query("v30_visitplan_tb", new String[]{"code","customerCodes"}, 
					"planDate=?", new String[]{calendartime}, "", "", "");
			if(cursor.moveToFirst()){
				String customerCodes=cursor.getString(cursor.getColumnIndex("customerCodes"));
				String codes[]=customerCodes.split(",");
				for(int i=0;i<codes.length;i++){
					String code=codes[i];
					if(code.equals(customercode)){
						isInPlan=true;
						break;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return isInPlan;
	}
	/**
	 * 请求一段时间内下属的拜访计划
	 * @param context
	 * @param beginTime
	 * @param endTime
	 * @param syncListener
	 * @param tag
	 */
	public static void requestSubVisitPlan(Context context,String beginTime,String endTime,SyncListener syncListener,String tag){
		// Posts the plan-count request for the range; a JSON error is only printed, and the object
		// built so far is still sent. VisitPlanHandler receives beginTime and endTime so that
		// parseSubVisitPlan can replace exactly that range.
		String url = ApiUrls.getDownlinkUrl();
		JSONObject object = new JSONObject();
		try {
			object.put("type", "v43SyncVisitPlanCountService");
			object.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
			object.put("querySelf", "0");
			object.put("beginTime", beginTime);
			object.put("endTime", endTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient httpClient = SOSApplication.getAppManager();
		RequestParams params = new RequestParams();
		params.put("downlinkReqStr", object.toString());
		Logger.info(TAG, "查询下属拜访计划 json="+object.toString());
		httpClient.post(context, url, params, new VisitPlanHandler(context, syncListener, tag, beginTime, endTime));
	}
	/**
	 * 解析下属拜访计划
	 * 
	 * @param context
	 * @param response
	 * @param listener
	 * @param tag
	 * @param beginTime
	 * @param endTime
	 */
	public static void parseSubVisitPlan(Context context,
			String response,
			SyncListener listener, String tag,String beginTime,String endTime) {
		// The stored range is deleted before the reply is checked, so a failed or non-"0" reply
		// leaves that range empty rather than holding older rows.
		try {
			DbOperator dbOperator=DbOperator.getInstance(context);
			deleteSubVisitPlan(dbOperator, beginTime, endTime);
			JSONObject object = new JSONObject(response);
			String status = object.getString("result");
			if (status.equals("0")) {
				JSONArray array = object.isNull("data") ? null : object
						.getJSONArray("data");
				if (array == null) {
					if (listener != null) {
						listener.SyncResult(false, tag);
					}
					return;
				} else {
					int count = array.length();
					int i;
					for (i = 0; i < count; i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						String planDate=jsonObject.isNull("planDate") ? ""
								: jsonObject.getString("planDate");
						String employeeCodes=jsonObject.isNull("employeeCodes") ? ""
								: jsonObject.getString("employeeCodes");
						
						VisitPlanEntity e=new VisitPlanEntity();
						e.setPlanDate(planDate);
						e.setEmployeeCodes(employeeCodes);
						insertSubVisitPlan(dbOperator,e);
					}
					if (listener != null) {
						listener.SyncResult(true, tag);
					}
				}
			}else{
				if (listener != null) {
					listener.SyncResult(false, tag);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "syncSubVisitPlan fail1: "
					+ Log.getStackTraceString(e));
			if (listener != null) {
				listener.SyncResult(false, tag);
			}
		}
	}
	/**
	 * Plain insert with no existence check. Duplicates do not pile up only because
	 * parseSubVisitPlan clears the range first.
	 */
	public static void insertSubVisitPlan(DbOperator dbOperator,VisitPlanEntity entity){
		try {
			ContentValues values = new ContentValues();
			values.put("employeeCodes",entity.getEmployeeCodes());
			values.put("planDate",
					entity.getPlanDate());
			dbOperator.insert(
					"v40_sub_visit_plan"
					, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除一段时间范围内的下属拜访计划信息
	 * @param dbOperator
	 * @param beginTime
	 * @param endTime 为空时删除beginTime之后的全部数据
	 */
	public static void deleteSubVisitPlan(DbOperator dbOperator,String beginTime,String endTime){
		// Both bounds are written into the SQL unquoted and are inclusive. beginTime 100 with
		// endTime 300 deletes planDate 100 through 300; an empty endTime deletes everything from
		// 100 on. beginTime must not be empty, since the statement is then malformed and the error
		// is swallowed.
		String table="v40_sub_visit_plan";
		String sql;
		sql="delete from "+table+" where planDate>="+beginTime;
		if (!TextUtils.isEmpty(endTime)) {//上限日期不为空，则删除[beginTime,endTime]内的数据
			sql=sql+" and planDate<="+endTime;
		}
		try {
			dbOperator.execSql(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 请求下属指定日期的拜访历史
	 * @param context
	 * @param deptEmployeeCodes
	 * @param deptCode
	 * @param targetDate 目标日期时间戳
	 * @param callback
	 * @return
	 */
	public static RequestHandle requestSubVisitHistory(Context context,String deptEmployeeCodes,String deptCode,long targetDate,VisitDayCallback callback){
		// firstQuery is 1 for today or later. For a past day it is 1 only when no subordinate row
		// for that day is stored locally, probed with limit 1 and page 0. For example, yesterday
		// with cached rows sends firstQuery 0.
		String url = ApiUrls.getDownlinkUrl();
		Calendar currentCalendar=Calendar.getInstance();
		long currentDate=DateUtils2.calendarDayStart(currentCalendar);
		List<VisitEntity> list=getVisitHistoryListFromDB(targetDate, false,deptEmployeeCodes,"",false,1,0);
		boolean firstQuery=false;
		if(currentDate>targetDate){
			if(list==null||list.size()==0){
				firstQuery=true;
			}
		}
		if(currentDate<=targetDate){
			firstQuery=true;
		}
		JSONObject object = new JSONObject();
		try {
			object.put("type", "v43SyncVisitPlanInfoService");
			object.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
			object.put("querySelf", 0);
			object.put("deptEmployeeCodes", deptEmployeeCodes);
			object.put("deptCode", deptCode);
			object.put("beginTime", targetDate);
			object.put("endTime", targetDate);
			object.put("firstQuery", firstQuery?1:0);
		} catch (JSONException e) {
			// On a JSON error callback.reloadDayPlans runs at once, and the request is still
			// posted afterwards.
			callback.reloadDayPlans();
			e.printStackTrace();
		}
		Logger.info(TAG, "查询下属拜访历史 json="+object);
		HttpClient httpClient = SOSApplication.getAppManager();
		RequestParams params = new RequestParams();
		params.put("downlinkReqStr", object.toString());
		// VisitHistoryRangeHandler receives both day stamps, and the handle is returned to the
		// caller.
		RequestHandle requestHandle=httpClient.post(context, url, params, new VisitHistoryRangeHandler(currentDate,targetDate,callback));
		return requestHandle;
	}
	
	/**
	 * 删除下属的当日拜访
	 * @param today 当日0点的时间戳
	 */
	private static void deleteSubVisitHistory(long today){
		// Deletes subordinate rows that are planned for the day or whose visitDate falls within
		// it, for every employee, because the statement has no employee filter.
		DbOperator dbOperator = DbOperator.getInstance(SOSApplication
				.getAppContext());
		String tb = "v40_sub_visit_history";
		long currentStart=today;
		long currentEnd=currentStart+1000*60*60*24;
		StringBuilder sb=new StringBuilder();
		sb.append("delete from ");
		sb.append(tb);
		sb.append(" where");
		//当日内
		sb.append(" planDate='"+currentStart+"' or ");
		sb.append(" (visitDate>="+currentStart+" and visitDate<"+currentEnd);
		sb.append(")");
		String sql=sb.toString();
		Logger.info(TAG, sql);
		dbOperator.execSql(sql);
	}
	
	/**
	 * 请求下属指定日期的工单
	 * @param context
	 * @param deptEmployeeCodes	下属employeecodes列表
	 * @param deptCodes	下属节点列表
	 * @param targetDate 目标日期时间戳
	 * @param callback 主线程的回调
	 * @return
	 */
	public static RequestHandle requestSubWorkTask(Context context,String deptEmployeeCodes,String deptCodes,long targetDate,VisitDayCallback callback){
		// firstQuery is 1 only for today or later. Unlike requestSubVisitHistory, no local probe
		// is made for past days.
		String url = ApiUrls.getDownlinkUrl();
		Calendar currCalendar=Calendar.getInstance();
		Long currTime=DateUtils2.calendarDayStart(currCalendar);
		boolean firstQuery=false;
		if(currTime<=targetDate){
			firstQuery=true;
		}
		JSONObject object = new JSONObject();
		try {
			object.put("type", "v43SyncWorkTaskService");
			object.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
			object.put("querySelf", 0);
			object.put("deptEmployeeCodes", deptEmployeeCodes);
			object.put("deptCodes", deptCodes);
			object.put("beginTime", targetDate);
			object.put("endTime", targetDate);
			object.put("firstQuery", firstQuery?1:0);
		} catch (JSONException e) {
			callback.reloadDayPlans();
			e.printStackTrace();
		}
		Logger.info(TAG, "查询下属任务 json="+object);
		HttpClient httpClient = SOSApplication.getAppManager();
		RequestParams params = new RequestParams();
		params.put("downlinkReqStr", object.toString());
		RequestHandle handle=httpClient.post(context, url, params, new TaskHandler(callback));
		return handle;
	}
	/**
	 * 解析下属的任务
	 * @param response
	 */
	public static void parseSubWorkTask(String response){
		// Upserts each task by code, with null JSON fields stored as empty strings. This parser
		// reports nothing to a listener: a non-"0" result or a null array is ignored, and
		// exceptions are only logged.
		try {
			JSONObject object = new JSONObject(response);
			String status = object.getString("result");
			if (status.equals("0")) {
				JSONArray array = object.isNull("data") ? null : object
						.getJSONArray("data");
				if (array == null) {
					return;
				} else {
					int count = array.length();
					int i;
					for (i = 0; i < count; i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						String code=jsonObject.isNull("code") ? ""
								: jsonObject.getString("code");
						String planTime=jsonObject.isNull("planTime") ? ""
								: jsonObject.getString("planTime");
						String startTime=jsonObject.isNull("startTime") ? ""
								: jsonObject.getString("startTime");
						String endTime=jsonObject.isNull("endTime") ? ""
								: jsonObject.getString("endTime");
						String createEmployeeCode=jsonObject.isNull("createEmployeeCode") ? ""
								: jsonObject.getString("createEmployeeCode");
						String executeEmployeeCode=jsonObject.isNull("executeEmployeeCode") ? ""
								: jsonObject.getString("executeEmployeeCode");
						String title=jsonObject.isNull("title") ? ""
								: jsonObject.getString("title");
						String taskContent=jsonObject.isNull("taskContent") ? ""
								: jsonObject.getString("taskContent");
						String customerCode=jsonObject.isNull("customerCode") ? ""
								: jsonObject.getString("customerCode");
						String customerName=jsonObject.isNull("customerName") ? ""
								: jsonObject.getString("customerName");
						String flowState=jsonObject.isNull("flowState") ? ""
								: jsonObject.getString("flowState");
						String cancelState=jsonObject.isNull("cancelState") ? ""
								: jsonObject.getString("cancelState");
						
						SubWorkTaskModle modle=new SubWorkTaskModle();
						modle.setCode(code);
						modle.setPlanTime(planTime);
						modle.setStartTime(startTime);
						modle.setEndTime(endTime);
						modle.setCreateEmployeeCode(createEmployeeCode);
						modle.setExecuteEmployeeCode(executeEmployeeCode);
						modle.setTitle(title);
						modle.setTaskContent(taskContent);
						modle.setCustomerCode(customerCode);
						modle.setCustomerName(customerName);
						modle.setFlowState(flowState);
						modle.setCancelState(cancelState);
						insertOrUpdateSubWorkTask(modle);
					}
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "syncSelfVisitHistory fail1: "
					+ Log.getStackTraceString(e));
		}
	}
	/**
	 * 下属任务插入或者更新操作
	 * @param modle
	 */
	public static void insertOrUpdateSubWorkTask(SubWorkTaskModle modle){
		// code is the only key, so a task whose code is already stored is overwritten in all
		// columns.
		DbOperator dbOperator=DbOperator.getInstance(SOSApplication.getAppContext());
		boolean hasOldRecord=hasSubWorkTask(dbOperator, modle);
		if(hasOldRecord){//更新
			Logger.info(TAG, "update insertOrUpdateSubWorkTask ");
			updateSubWorkTask(dbOperator, modle);
		}else{
			Logger.info(TAG, "insert insertOrUpdateSubWorkTask ");
			insertSubWorkTask(dbOperator, modle);
		}
	}
	/**
	 * 通过code查询是否已经存在下属任务记录
	 * @param dbOperator
	 * @param modle
	 * @return
	 */
	public static boolean hasSubWorkTask(DbOperator dbOperator,SubWorkTaskModle modle){
		// A null modle returns false. String.valueOf turns a null code into the text "null", which
		// is then used as the lookup value.
		Cursor cursor = null;
		boolean isExist=false;
		if(modle!=null){
			String tb="v40_sub_worktask";
			try {
				cursor = dbOperator.query(tb, new String[]{"code"}, "code=?", new String[]{String.valueOf(modle.getCode())}, null, null, null);
				isExist=cursor.moveToFirst();
				return isExist;
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(cursor!=null){
					cursor.close();
				}
			}
		}
		return isExist;
	}
	/**
	 * 更新下属任务数据
	 * @param dbOperator
	 * @param modle
	 */
	public static void updateSubWorkTask(DbOperator dbOperator,SubWorkTaskModle modle) {
		try {	
			ContentValues values = new ContentValues();
			values.put("code", modle.getCode());
			values.put("planTime", modle.getPlanTime());
			values.put("startTime", modle.getStartTime());
			values.put("endTime", modle.getEndTime());
			values.put("createEmployeeCode", modle.getCreateEmployeeCode());
			values.put("executeEmployeeCode", modle.getExecuteEmployeeCode());
			values.put("title", modle.getTitle());
			values.put("taskContent", modle.getTaskContent());
			values.put("customerCode", modle.getCustomerCode());
			values.put("customerName", modle.getCustomerName());
			values.put("flowState", modle.getFlowState());
			values.put("cancelState", modle.getCancelState());
			String whereClause="";
			// The row is matched by code alone, and code is also among the values, so it is
			// written back unchanged.
			whereClause = "code=?";
			String[] whereArgs = new String[] { modle.getCode() };
			String table="v40_sub_worktask";
			dbOperator.update(table, values,	whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 插入下属任务数据
	 * @param dbOperator
	 * @param modle
	 */
	public static void insertSubWorkTask(DbOperator dbOperator, SubWorkTaskModle modle) {
		try {
			ContentValues values = new ContentValues();
			values.put("code", modle.getCode());
			values.put("planTime", modle.getPlanTime());
			values.put("startTime", modle.getStartTime());
			values.put("endTime", modle.getEndTime());
			values.put("createEmployeeCode", modle.getCreateEmployeeCode());
			values.put("executeEmployeeCode", modle.getExecuteEmployeeCode());
			values.put("title", modle.getTitle());
			values.put("taskContent", modle.getTaskContent());
			values.put("customerCode", modle.getCustomerCode());
			values.put("customerName", modle.getCustomerName());
			values.put("flowState", modle.getFlowState());
			values.put("cancelState", modle.getCancelState());
			
			dbOperator.insert("v40_sub_worktask", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取指定日期下属的拜访记录与任务的混合列表，按状态排序
	 * @param date 时间
	 * @param deptEmployeecodes 不为空则只查询这些员工
	 * @param visitStatus 为0时只查计划内拜访，为1时只查临时拜访，为空则全部
	 * @param model 是否自动填充customerModle类
	 * @param limit
	 * @param page
	 * @return
	 */
	public static List<Object> getMixedEventList(Long date,String deptEmployeecodes,String visitStatus,boolean model,int limit,int page){
		// Returns subordinate visits and tasks for one day from a single UNION ALL query. Both
		// halves produce eventtype, c1 to c12 and status, so the same alias holds different fields
		// depending on eventtype, and the reading loop maps them back by eventtype. Visits map
		// status -1→'3', 1→'6', 0→'8'; tasks map flowState 1→'3', 0→'6', 2→'8', -1→'10'.
		DbOperator dbOperator = DbOperator.getInstance(SOSApplication
				.getAppContext());
		String tb = "v40_sub_visit_history";
		Cursor cursor = null;
		
		long todayStart=date;
		long todayEnd=todayStart+1000*60*60*24;//当日结束最后时间戳
		StringBuilder sb=new StringBuilder();
		sb.append("select * from (");
		
		//visit
		if(TextUtils.isEmpty(visitStatus)){
			sb.append("select ");
			sb.append("'visit' as eventtype,");
			sb.append("employeeCode").append(" as c1,");
			sb.append("visitCode").append(" as c2,");
			sb.append("customerCode").append(" as c3,");
			sb.append("visitStatus").append(" as c4,");
			sb.append("visitDate").append(" as c5,");
			sb.append("planDate").append(" as c6,");
			sb.append("isTemp").append(" as c7,");
			sb.append("visitTime").append(" as c8,");
			sb.append("customerName").append(" as c9,");
			//c10至c12用于与任务查询的列数对齐
			sb.append("'' as c10,");
			sb.append("'' as c11,");
			sb.append("'' as c12,");
			
			sb.append("(case visitStatus");
			sb.append(" when ");
			sb.append("'-1'");
			sb.append(" then ");
			sb.append("'3'");
			sb.append(" when ");
			sb.append("'1'");
			sb.append(" then ");
			sb.append("'6'");
			sb.append(" when ");
			sb.append("'0'");
			sb.append(" then ");
			sb.append("'8'");
			sb.append(" end) as status");
			
			sb.append(" from ");
			sb.append(tb);
			sb.append(" where");
			//当日内
			sb.append(" ((");
			sb.append("visitDate");
			sb.append(">=");
			sb.append(todayStart);
			sb.append(" and");
			sb.append(" visitDate");
			sb.append("<");
			sb.append(todayEnd);
			sb.append(" and");
			sb.append(" isTemp");
			sb.append("='");
			sb.append("1");
			sb.append("') or");
			sb.append(" (");
			sb.append("planDate");
			sb.append("='");
			sb.append(todayStart);
			sb.append("' and");
			sb.append(" isTemp");
			sb.append("='");
			sb.append("0");
			sb.append("'))");
		}else{
			if(visitStatus.equals("0")){
				sb.append("select ");
				sb.append("'visit' as eventtype,");
				sb.append("employeeCode").append(" as c1,");
				sb.append("visitCode").append(" as c2,");
				sb.append("customerCode").append(" as c3,");
				sb.append("visitStatus").append(" as c4,");
				sb.append("visitDate").append(" as c5,");
				sb.append("planDate").append(" as c6,");
				sb.append("isTemp").append(" as c7,");
				sb.append("visitTime").append(" as c8,");
				sb.append("customerName").append(" as c9,");
				//c10至c12用于与任务查询的列数对齐
				sb.append("'' as c10,");
				sb.append("'' as c11,");
				sb.append("'' as c12,");
				
				sb.append("(case visitStatus");
				sb.append(" when ");
				sb.append("'-1'");
				sb.append(" then ");
				sb.append("'3'");
				sb.append(" when ");
				sb.append("'1'");
				sb.append(" then ");
				sb.append("'6'");
				sb.append(" when ");
				sb.append("'0'");
				sb.append(" then ");
				sb.append("'8'");
				sb.append(" end) as status");
				
				sb.append(" from ");
				sb.append(tb);
				sb.append(" where");
				sb.append(" planDate");
				sb.append("='");
				sb.append(todayStart);
				sb.append("' and");
				sb.append(" isTemp");
				sb.append("='");
				sb.append("0");
				sb.append("'");
			}else if(visitStatus.equals("1")){
				sb.append("select ");
				sb.append("'visit' as eventtype,");
				sb.append("employeeCode").append(" as c1,");
				sb.append("visitCode").append(" as c2,");
				sb.append("customerCode").append(" as c3,");
				sb.append("visitStatus").append(" as c4,");
				sb.append("visitDate").append(" as c5,");
				sb.append("planDate").append(" as c6,");
				sb.append("isTemp").append(" as c7,");
				sb.append("visitTime").append(" as c8,");
				sb.append("customerName").append(" as c9,");
				//c10至c12用于与任务查询的列数对齐
				sb.append("'' as c10,");
				sb.append("'' as c11,");
				sb.append("'' as c12,");
				
				sb.append("(case visitStatus");
				sb.append(" when ");
				sb.append("'-1'");
				sb.append(" then ");
				sb.append("'3'");
				sb.append(" when ");
				sb.append("'1'");
				sb.append(" then ");
				sb.append("'6'");
				sb.append(" when ");
				sb.append("'0'");
				sb.append(" then ");
				sb.append("'8'");
				sb.append(" end) as status");
				
				sb.append(" from ");
				sb.append(tb);
				sb.append(" where");
				sb.append(" visitDate");
				sb.append(">=");
				sb.append(todayStart);
				sb.append(" and");
				sb.append(" visitDate");
				sb.append("<");
				sb.append(todayEnd);
				sb.append(" and");
				sb.append(" isTemp");
				sb.append("='");
				sb.append("1");
				sb.append("'");
			}
		}
		// This filter binds only to the visit half; the task half gets its own filter on
		// executeEmployeeCode further on.
		if(!TextUtils.isEmpty(deptEmployeecodes)){
			sb.append(" and employeeCode in ("+deptEmployeecodes+")");
		}else{
			sb.append("");
		}
		
		
		//sworktask
		sb.append(" union all ");
		sb.append("select ");
		sb.append("'subworktask' as eventtype,");
		sb.append("code").append(" as c1,");
		sb.append("planTime").append(" as c2,");
		sb.append("startTime").append(" as c3,");
		sb.append("taskContent").append(" as c4,");
		sb.append("createEmployeeCode").append(" as c5,");
		sb.append("executeEmployeeCode").append(" as c6,");
		sb.append("title").append(" as c7,");
		sb.append("endTime").append(" as c8,");
		sb.append("customerCode").append(" as c9,");
		sb.append("customerName").append(" as c10,");
		sb.append("flowState").append(" as c11,");
		sb.append("cancelState").append(" as c12,");
		
		sb.append("(case flowState");
		sb.append(" when ");
		sb.append("'1'");
		sb.append(" then ");
		sb.append("'3'");
		sb.append(" when ");
		sb.append("'0'");
		sb.append(" then ");
		sb.append("'6'");
		sb.append(" when ");
		sb.append("'2'");
		sb.append(" then ");
		sb.append("'8'");
		sb.append(" when ");
		sb.append("'-1'");
		sb.append(" then ");
		sb.append("'10'");
		sb.append(" end) as status");
		
		sb.append(" from ");
		sb.append("v40_sub_worktask");
		sb.append(" where");
		sb.append(" planTime='"+date+"'");
		if(!TextUtils.isEmpty(deptEmployeecodes)){
			sb.append(" and executeEmployeeCode in ("+deptEmployeecodes+")");
		}else{
			sb.append("");
		}
		// Closing the subquery before ORDER BY and LIMIT makes sorting and paging span visits and
		// tasks together.
		sb.append(")");
		
		//order
		sb.append(" order by status desc");
		if(limit!=0){
			sb.append(" limit ");
			sb.append(limit);
			sb.append(" offset ");
			sb.append(limit*page);
		}
		Logger.info("lhh", sb.toString());
		
		List<Object> list=null;
		
		VisitEntity e;
		SubWorkTaskModle subWorkTaskModle;
		try {
			cursor = dbOperator.rawQuery(sb.toString());
			list = new ArrayList<Object>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				// eventtype is the only column that tells the two halves apart. c1 to c12 must be
				// read according to it, because c2 is visitCode for a visit but planTime for a
				// task.
				int eventtypeIndex=cursor.getColumnIndex("eventtype");
				String eventtype=cursor.getString(eventtypeIndex);
				if(eventtype.equals("visit")){
					e=new VisitEntity();
					String employeeCode = cursor
							.getString(cursor
									.getColumnIndex("c1"));
					String visitCode = cursor
							.getString(cursor
									.getColumnIndex("c2"));
					String customerCode = cursor
							.getString(cursor
									.getColumnIndex("c3"));
					String visitStatusFound = cursor
							.getString(cursor
									.getColumnIndex("c4"));
					String visitDate = cursor
							.getString(cursor
									.getColumnIndex("c5"));
					String planDate = cursor
							.getString(cursor
									.getColumnIndex("c6"));
					String isTemp = cursor.getString(cursor
							.getColumnIndex("c7"));
					String visitTime=cursor.getString(cursor.getColumnIndex("c8"));
					String customerName=cursor.getString(cursor.getColumnIndex("c9"));
					
					e.setEmployeeCode(employeeCode);
					e.setVisitCode(visitCode);
					e.setCustomerCode(customerCode);
					e.setVisitStatus(visitStatusFound);
					e.setVisitDate(visitDate);
					e.setPlanDate(planDate);
					e.setIsTemp(isTemp);
					e.setCustomerName(customerName);
					e.setVisitTime(visitTime);
					
					// With model set, visits whose customer cannot be resolved are logged and left
					// out, while tasks are always kept. A page can therefore hold fewer than limit
					// items.
					if(model){
						List<CustomerModle> cusModelList = VisitPlanTools.getCustomersByCodes(
									SOSApplication.getAppContext(), customerCode);
						if(cusModelList!=null&&cusModelList.size()>0){
							CustomerModle customerModle=cusModelList.get(0);
							e.setCustomerModle(customerModle);
							list.add(e);
						}else{
							Logger.error(TAG, "needCustomerModle but find none ");
						}
					}else{
						list.add(e);
					}
					
				}else if(eventtype.equals("subworktask")){
					subWorkTaskModle=new SubWorkTaskModle();
					
					int codeIndex=cursor.getColumnIndex("c1");
					int planTimeIndex=cursor.getColumnIndex("c2");
					int startTimeIndex=cursor.getColumnIndex("c3");
					int taskContentIndex=cursor.getColumnIndex("c4");
					int createEmployeeCodeIndex=cursor.getColumnIndex("c5");
					int executeEmployeeCodeIndex=cursor.getColumnIndex("c6");
					int titleIndex=cursor.getColumnIndex("c7");
					int endTimeIndex=cursor.getColumnIndex("c8");
					int customerCodeIndex=cursor.getColumnIndex("c9");
					int customerNameIndex=cursor.getColumnIndex("c10");
					int flowStateIndex=cursor.getColumnIndex("c11");
					int cancelStateIndex=cursor.getColumnIndex("c12");
					
					String code=cursor.getString(codeIndex);
					String planTime=cursor.getString(planTimeIndex);
					String startTime=cursor.getString(startTimeIndex);
					String endTime=cursor.getString(endTimeIndex);
					String taskContent=cursor.getString(taskContentIndex);
					String createEmployeeCode=cursor.getString(createEmployeeCodeIndex);
					String executeEmployeeCode=cursor.getString(executeEmployeeCodeIndex);
					String title=cursor.getString(titleIndex);
					String customerCode=cursor.getString(customerCodeIndex);
					String customerName=cursor.getString(customerNameIndex);
					String flowState=cursor.getString(flowStateIndex);
					String cancelState=cursor.getString(cancelStateIndex);
					
					subWorkTaskModle.setCode(code);
					subWorkTaskModle.setPlanTime(planTime);
					subWorkTaskModle.setStartTime(startTime);
					subWorkTaskModle.setEndTime(endTime);
					subWorkTaskModle.setCreateEmployeeCode(createEmployeeCode);
					subWorkTaskModle.setExecuteEmployeeCode(executeEmployeeCode);
					subWorkTaskModle.setTitle(title);
					subWorkTaskModle.setTaskContent(taskContent);
					subWorkTaskModle.setCustomerCode(customerCode);
					subWorkTaskModle.setCustomerName(customerName);
					subWorkTaskModle.setFlowState(flowState);
					subWorkTaskModle.setCancelState(cancelState);
					
					list.add(subWorkTaskModle);
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		if(list!=null){
			Logger.info(TAG, "mixeddata size="+list.size());
		}
		return list;
	}
}
