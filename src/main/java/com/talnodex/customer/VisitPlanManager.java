/*
 * Manages daily visit plans in v30_visitplan_tb, where each row holds a plan date and a
 * comma-joined list of customer codes, and exposes customers as CalendarEvent objects. Writes go
 * to the local table first, then to the server through uploadAddPlan, uploadUpdatePlan or
 * uploadDeletePlan, and the uploader reports back through onRequestSaved. When
 * ApiUrls.isUserTypeOneFourFive is true, updates and deletes are only logged locally. Loads and
 * searches run on worker threads that call back into this class and deliver results through
 * mHandlerListener. Date-range queries return raw cursors that the fill methods turn into
 * VisitPlanEntity items.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.config.ApiUrls;
import com.talnodex.dao.CalendarEvent;
import com.talnodex.dao.CalendarItem;
import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.entity.VisitPlanEntity;
import com.talnodex.log.Logger;
import com.talnodex.http.RequestParams;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.offline.UploadListener;
import com.talnodex.sync.SyncCallback;
import com.talnodex.sync.SyncRequester;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class VisitPlanManager extends CustomerContactManager implements
		UploadListener {

	public VisitPlanManager(Context context, boolean nonWait) {
		super(context);
	}

	/**
	 * 刷新客户列表,并同步数据至本地数据库
	 * 
	 */
	public void syncCustomers() {
		// Reloads customers first, then asks the server to sync v30_md_customer.
		// VisitPlanSyncListener reports the outcome as 2097168 or 2097169 through notifyListener,
		// while having no network gives 2097170 instead.
		reloadCustomers();
		syncVisitPlanData("v30_md_customer", new VisitPlanSyncListener(this));
	}

	/**
	 * 处理完后发送消息给Handler
	 * 
	 * @param result
	 */
	void notifyListener(int result) {
		// The message carries the result code plus a fresh getCustomerEvents list, so the listener
		// gets data on both success and failure. Nothing is built when no listener is set.
		if (mHandlerListener != null) {
			Message msg = new Message();
			msg.what = result;
			msg.obj = getCustomerEvents();
			mHandlerListener.onResult(msg);
		}
	}

	/**
	 * 向服务器请求同步数据
	 * 
	 * @param table
	 * @param listener
	 */
	private void syncVisitPlanData(String table, SyncCallback listener) {
		// When offline, no sync request is made and the callback is never invoked. The listener
		// instead gets a Message whose what is 2097170, with no obj.
		Context ctx = mContext;
		if (TimeUtils.isNetworkAvailable(ctx)) {
			SyncRequester synRequester = new SyncRequester(ctx);
			synRequester.requestTableSync(table, listener);
		} else {
			Message msg = new Message();
			msg.what = 2097170;
			if (mHandlerListener != null) {
				mHandlerListener.onResult(msg);
			}
		}
	}

	/**
	 * Unlike update and delete, the add request nests planCode, customerCodes, an empty planName
	 * and date in a one-element JSON array under data. It is sent for every account type.
	 */
	private void uploadAddPlan(String code, String customerCodes, String planDate) {
		RequestParams params = new RequestParams();
		JsonArray array = new JsonArray();
		JsonObject2 json = new JsonObject2();
		try {
			String mcode = PreferenceHelper
					.getCurrentAccountFromContext(mContext);
			String account = PreferenceHelper
					.getCurrentAccount();
			params.put("deviceId", mcode);
			params.put("account", account);
			json.put("planCode", code);
			json.put("customerCodes", customerCodes);
			json.put("planName", "");
			json.put("date", planDate);
			array.put(json);
			params.put("data", array.toString());
		} catch (JsonException e) {
			e.printStackTrace();
		}
		String url = ApiUrls.getSaveVisitPlanUrl();
		sendRequest(url, params, "add");
	}

	/**
	 * Sends the plan fields flat rather than as JSON, with an empty planName.
	 */
	private void uploadUpdatePlan(String code, String customerCodes) {
		String mcode = PreferenceHelper
				.getCurrentAccountFromContext(mContext);
		String account = PreferenceHelper
				.getCurrentAccount();
		RequestParams params = new RequestParams();
		params.put("deviceId", mcode);
		params.put("account", account);
		params.put("planCode", code);
		params.put("customerCodes", customerCodes);
		params.put("planName", "");

		// These accounts skip the upload and keep only a local record with status 0 holding the
		// parameters as text.
		if (ApiUrls.isUserTypeOneFourFive()) {
			saveOperatorRecord(0, "update",
					params.toString(), "0");
			return;
		}
		String url = ApiUrls.getUpdateVisitPlanUrl();
		sendRequest(url, params, "update");
	}

	/**
	 * Same parameters and account check as an update, but with the delete URL and function type.
	 * It is called from updatePlanCustomers only when customerCodes is empty or null.
	 */
	private void uploadDeletePlan(String code, String customerCodes) {
		String mcode = PreferenceHelper
				.getCurrentAccountFromContext(mContext);
		String account = PreferenceHelper
				.getCurrentAccount();
		RequestParams params = new RequestParams();
		params.put("deviceId", mcode);
		params.put("account", account);
		params.put("planCode", code);
		params.put("customerCodes", customerCodes);
		params.put("planName", "");
		if (ApiUrls.isUserTypeOneFourFive()) {
			saveOperatorRecord(0, "delete",
					params.toString(), "0");
			return;
		}
		String url = ApiUrls.getDeleteVisitPlanUrl();
		sendRequest(url, params, "delete");
	}

	/**
	 * Makes a new uploader per request with this manager as listener, so onRequestSaved logs the
	 * outcome.
	 */
	public void sendRequest(String url, RequestParams params, String funtionType) {
		AsyncUploader uploader = new AsyncUploader(mContext);
		uploader.setUploadListener(this);
		uploader.uploadAsync(url, funtionType, params);
	}

	/**
	 * 添加客户到计划,已在计划中的客户不重复添加
	 * 
	 * @param date
	 * @param customerCodes
	 */
	public void addCustomersToPlan(String date, List<String> customerCodes) {
		// planCodes holds {plan code, customer codes} for the date, and both are null when no row
		// exists. New codes are merged in: any code already stored is skipped and the rest are
		// appended in the given order, e.g. stored "A,B" plus [B, C] gives "A,B,C". The check is
		// against the stored codes only, so a code repeated in customerCodes is appended once per
		// repeat.
		String[] planCodes = queryPlanCodes(date);
		String mainCodes = planCodes[1];
		if (!TextUtils.isEmpty(mainCodes)) {
			String[] custCodes = mainCodes.split(",");
			for (String str : customerCodes) {
				boolean mark = true;
				for (String custCode : custCodes) {
					if (str.equals(custCode)) {
						mark = false;
					}
				}
				if (mark) {
					mainCodes += "," + str;
				}
			}
		} else {
			// With nothing stored, the list is joined as given, e.g. [A, B] gives "A,B," and the
			// trailing comma is cut next. An empty list stays "".
			mainCodes = "";
			for (String str : customerCodes) {
				mainCodes += str + ",";
			}
			if (!TextUtils.isEmpty(mainCodes)) {
				mainCodes = mainCodes.substring(0, mainCodes.length() - 1);
			}
		}
		Log.i("visittest", "customerCodes =" + mainCodes);

		String code = null;
		// An existing row is updated and sent as an update. Otherwise a new row is inserted under
		// a generated code, used as both code and id, and sent as an add.
		if (!TextUtils.isEmpty(planCodes[0])) {
			code = planCodes[0];
		}
		ContentValues values = new ContentValues();
		// An empty date writes and uploads nothing and starts no remind check.
		if (!TextUtils.isEmpty(date)) {
			values.put("planDate", date);
			values.put("customerCodes", mainCodes);
			if (code == null) {
				code = DensityUtil.generateCode(mContext);
				values.put("code", code);
				values.put("id", code);
				mDbOperator.insert("v30_visitplan_tb", null, values);
				uploadAddPlan(code, mainCodes, date);
			} else {
				mDbOperator.update("v30_visitplan_tb", values,
						"code=?", new String[] { code });
				uploadUpdatePlan(code, mainCodes);
			}
			checkTomorrowPlan();
		}
	}

	/**
	 * 以给定客户替换当日计划中的客户并提交
	 * 
	 * @param date
	 * @param customerCodes
	 */
	public void saveCustomersForPlan(String date, List<String> customerCodes) {
		// Replaces rather than merges: the stored codes are ignored, and the list becomes exactly
		// customerCodes, e.g. [C, D] over "A,B" gives "C,D". An empty list stores an empty string
		// through the update or insert path, not a delete.
		String[] planCodes = queryPlanCodes(date);
		String mainCodes = "";
		for (String str : customerCodes) {
			mainCodes += str + ",";
		}
		if (!TextUtils.isEmpty(mainCodes)) {
			mainCodes = mainCodes.substring(0, mainCodes.length() - 1);
		}
		Log.i("visittest", "customerCodes =" + mainCodes);

		String code = null;
		if (!TextUtils.isEmpty(planCodes[0])) {
			code = planCodes[0];
		}
		ContentValues values = new ContentValues();
		if (!TextUtils.isEmpty(date)) {
			values.put("planDate", date);
			values.put("customerCodes", mainCodes);
			if (code == null) {
				code = DensityUtil.generateCode(mContext);
				values.put("code", code);
				values.put("id", code);
				mDbOperator.insert("v30_visitplan_tb", null, values);
				uploadAddPlan(code, mainCodes, date);
			} else {
				mDbOperator.update("v30_visitplan_tb", values,
						"code=?", new String[] { code });
				uploadUpdatePlan(code, mainCodes);
			}
			checkTomorrowPlan();
		}
	}

	private void checkTomorrowPlan() {
		new TomorrowPlanCheckThread(this).start();
	}

	/**
	 * Runs the merge for each date in turn, so every date does its own query, write, upload and
	 * remind check. A null dateList does nothing.
	 */
	public void addCustomersToPlans(List<String> dateList,
			List<String> customerCodes) {
		for (int i = 0; dateList != null && i < dateList.size(); i++) {
			addCustomersToPlan(dateList.get(i), customerCodes);
		}
	}

	/**
	 * Writes the given list to the plan with planCode and uploads an update. When the list is
	 * empty or null, it deletes the row and uploads a delete instead. Unlike the add and save
	 * methods, it starts no remind check.
	 */
	public void updatePlanCustomers(String date, String planCode,
			String customerCodes, String planName) {
		ContentValues values = new ContentValues();
		values.put("customerCodes", customerCodes);
		if (!TextUtils.isEmpty(customerCodes)) {
			mDbOperator.update("v30_visitplan_tb", values, "code=?",
					new String[] { planCode });
		} else {
			mDbOperator.delete("v30_visitplan_tb", "code=?",
					new String[] { planCode });
		}

		if (!TextUtils.isEmpty(customerCodes)) {
			uploadUpdatePlan(planCode, customerCodes);
		} else {
			uploadDeletePlan(planCode, customerCodes);
		}
	}

	/**
	 * The first page, which replaces the list (initial load and refresh).
	 */
	public void loadEventsAsync() {
		// Results arrive as a bare list from getCustomerEvents, while loadPlanListAsync delivers a
		// Message whose what is 2097171.
		new LoadPlanListThread(this).start();
	}

	/**
	 * The next page, appended to the list (load more).
	 */
	public void loadPlanListAsync() {
		new LoadPlanEventsThread(this).start();
	}

	/**
	 * The customers of the given codes, as events, in the order getCustomerEventsByCodes gives.
	 */
	public void loadCustomerEvents(List<String> codes) {
		new LoadCustomerEventsThread(this, codes).start();
	}

	public void searchPlanEventsAsync(String keyword) {
		new SearchPlanEventsThread(this, keyword).start();
	}

	/**
	 * Wraps each customer from getCustomerPage(2) in its own CalendarEvent. getPlanEvents does the
	 * same with refreshCustomerPage(2).
	 */
	public List<CalendarEvent> getCustomerEvents() {
		List<CalendarEvent> events = new ArrayList<CalendarEvent>();
		for (CustomerModle customer : getCustomerPage(2)) {
			CalendarEvent event = new CalendarEvent();
			event.setCustomer(customer);
			events.add(event);
		}
		return events;
	}

	public List<CalendarEvent> getPlanEvents() {
		List<CalendarEvent> events = new ArrayList<CalendarEvent>();
		for (CustomerModle customer : refreshCustomerPage(2)) {
			CalendarEvent event = new CalendarEvent();
			event.setCustomer(customer);
			events.add(event);
		}
		return events;
	}

	/**
	 * 搜索计划list
	 * 
	 * @param search
	 * @return
	 */
	public List<CalendarEvent> searchCustomerEvents(String search) {
		// Matches customers whose name or name_py contains search anywhere and sorts them by
		// name_py, e.g. "li" matches any name_py with "li" inside.
		List<CalendarEvent> events = new ArrayList<CalendarEvent>();
		String selection = "name like ? or name_py like ?";
		String[] selectionArgs = new String[] { "%" + search + "%",
				"%" + search + "%" };
		String orderBy = "name_py";
		for (CustomerModle customer : queryCustomers(selection, selectionArgs,
				orderBy)) {
			CalendarEvent event = new CalendarEvent();
			event.setCustomer(customer);
			events.add(event);
		}
		return events;
	}

	/**
	 * Returns {code, customerCodes} of the first plan row for the date. Both stay null when no row
	 * matches or the query throws, because the exception is swallowed. The cursor is closed in
	 * every case.
	 */
	public String[] queryPlanCodes(String date) {

		String[] result = new String[2];
		Cursor cursor = null;
		try {
			cursor = mDbOperator.query("v30_visitplan_tb", null,
					"planDate=?", new String[] { date }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String cusCodes = cursor.getString(cursor
						.getColumnIndex("customerCodes"));
				String code = cursor.getString(cursor
						.getColumnIndex("code"));
				result[0] = code;
				result[1] = cusCodes;
			}
		} catch (Exception ignored) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Returns null when no row matches. The cursor is closed even if building the item throws.
	 */
	public CalendarItem queryPlanItem(String date) {
		CalendarItem item = null;
		Cursor cursor = mDbOperator.query("v30_visitplan_tb", null,
				"planDate=?", new String[] { date }, null, null,
				null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					item = buildCalendarItem(cursor);
				}
			} finally {
				cursor.close();
			}
		}
		return item;
	}

	/**
	 * Selects plans with planDate between from and to, both inclusive. Returns null if the query
	 * throws. The returned cursor is not closed here, so the caller must close it.
	 */
	public Cursor queryPlanCursor(String from, String to) {
		Cursor cursor = null;
		try {
			cursor = mDbOperator.query("v30_visitplan_tb", new String[] {
					"id", "code", "planDate", "customerCodes" },
					"planDate>=? and planDate<=?", new String[] { from, to },
					null, null, null);
		} catch (Exception e) {
			Logger.debug("Test",
					"query cause excepiton: " + Log.getStackTraceString(e));
		}
		return cursor;
	}

	/** 查询任务 */
	public Cursor queryTaskCursor(String from, String to) {
		// Returns null when there is no employee code or the query throws. Otherwise the cursor
		// covers tasks whose plan_time lies in the inclusive range and whose execute_emp_info
		// contains the employee code as a substring.
		Cursor cursor = null;
		try {
			String empCode = PreferenceHelper.getEmpCode();
			if (!TextUtils.isEmpty(empCode)) {
				cursor = mDbOperator.query("v43_task_manager_tb",
						new String[] { "id", "code", "plan_time", "title" },
						"(plan_time>=? and plan_time<=?) and execute_emp_info like ?",
						new String[] { from, to, "%" + empCode + "%" }, null,
						null, null);
			}
		} catch (Exception e) {
			Logger.debug("Test",
					"query cause excepiton: " + Log.getStackTraceString(e));
		}
		return cursor;
	}

	/**
	 * Reads only planDate and employeeCodes for the inclusive date range. It returns null on
	 * failure, and the caller closes the cursor.
	 */
	public Cursor querySubPlanCursor(String from, String to) {
		Cursor cursor = null;
		try {
			cursor = mDbOperator.query("v40_sub_visit_plan", new String[] {
					"planDate", "employeeCodes" },
					"planDate>=? and planDate<=?", new String[] { from, to },
					null, null, null);
		} catch (Exception e) {
			Logger.debug("Test",
					"query cause excepiton: " + Log.getStackTraceString(e));
		}
		return cursor;
	}

	/**
	 * 填充VisitPlanEntity
	 */
	public VisitPlanEntity fillPlanEntity(Cursor cursor, VisitPlanEntity item) {
		// Copies code and customerCodes from the cursor's current row and sets hasEvent true only
		// when the code list is non-empty. A null item is replaced by a new one, which is
		// returned.
		if (item == null) {
			item = new VisitPlanEntity();
		}
		String code = cursor.getString(cursor
				.getColumnIndex("code"));
		String mainCodes = cursor.getString(cursor
				.getColumnIndex("customerCodes"));
		item.setCode(code);
		item.setCustomerCodes(mainCodes);
		if (!TextUtils.isEmpty(item.getCustomerCodes())) {
			item.setHasEvent(true);
		} else {
			item.setHasEvent(false);
		}
		return item;
	}

	/**
	 * Sets hasEvent to true on the given item, leaving it true if it was already set.
	 */
	public void fillPlanEntityState(Cursor cursor, VisitPlanEntity item) {
		if (item == null) {
			item = new VisitPlanEntity();
		}
		if (!item.getHasEvent()) {
			item.setHasEvent(true);
		}
	}

	/**
	 * Without a customer filter, hasEvent is true when the row has any employee codes. With a
	 * filter, it is true only if some code in cusCodes equals one of the row's comma-separated
	 * employeeCodes, e.g. [E2] against "E1,E2" gives true.
	 */
	public VisitPlanEntity fillSubPlanEntity(Cursor cursor,
			VisitPlanEntity item, List<String> cusCodes) {
		if (item == null) {
			item = new VisitPlanEntity();
		}
		String date = cursor
				.getString(cursor.getColumnIndex("planDate"));
		String empCodes = cursor.getString(cursor
				.getColumnIndex("employeeCodes"));
		item.setPlanDate(date);
		item.setEmployeeCodes(empCodes);
		if (cusCodes == null || cusCodes.size() == 0) {
			if (!TextUtils.isEmpty(empCodes)) {
				item.setHasEvent(true);
			} else {
				item.setHasEvent(false);
			}
		} else {
			boolean hasEvent = false;
			String[] emArray = empCodes == null ? new String[0] : empCodes.split(",");
			for (String code : cusCodes) {
				for (String emCode : emArray) {
					if (code.equals(emCode)) {
						hasEvent = true;
					}
				}
			}
			item.setHasEvent(hasEvent);
		}
		return item;
	}

	/**
	 * 填充CalendarItem
	 * 
	 * @param cursor
	 * @return
	 */
	private CalendarItem buildCalendarItem(Cursor cursor) {
		// planDate is stored as a millisecond string parsed with Long.parseLong, so a non-numeric
		// value throws NumberFormatException. The customer list is set only for a non-empty codes
		// value, split on commas into a fixed-size list.
		CalendarItem item = new CalendarItem();
		long date = Long.parseLong(cursor.getString(cursor
				.getColumnIndex("planDate")));
		item.setDate(new Date(date));
		String code = cursor.getString(cursor
				.getColumnIndex("code"));
		item.setCode(code);

		String cusCodes = cursor.getString(cursor
				.getColumnIndex("customerCodes"));
		if (!"".equals(cusCodes) && cusCodes != null) {
			List<String> mainCodes = Arrays.asList(cusCodes.split(","));
			item.setCusList(mainCodes);
		}

		return item;
	}

	/**
	 * Returns null, not an empty list, for null or empty codes. Otherwise it returns one event per
	 * customer that queryCustomersByCodes yields.
	 */
	public List<CalendarEvent> getCustomerEventsByCodes(List<String> codes) {
		List<CalendarEvent> events = null;
		if (codes == null || codes.size() == 0) {
			return events;
		}
		events = new ArrayList<CalendarEvent>();
		for (CustomerModle customer : queryCustomersByCodes(codes)) {
			CalendarEvent event = new CalendarEvent();
			event.setCustomer(customer);
			events.add(event);
		}
		return events;
	}

	/**
	 * 获取指定code的客户
	 * 
	 * @param codes
	 * @return
	 */
	public List<CalendarEvent> getEventsByCodes(List<String> codes) {
		// Unlike getCustomerEventsByCodes, this always queries and returns a list, never null.
		List<CalendarEvent> events = new ArrayList<CalendarEvent>();
		for (CustomerModle customer : queryCustomersByCodes(codes)) {
			CalendarEvent event = new CalendarEvent();
			event.setCustomer(customer);
			events.add(event);
		}
		return events;
	}

	/**
	 * Uploader callback. It logs the request with status -1, using the uploader's result as the
	 * records id.
	 */
	@Override
	public void onRequestSaved(int result, String functionType,
			String requestData) {
		saveOperatorRecord(result, functionType, requestData, "-1");
	}

	/**
	 * Same record layout as the route records, but with visit-plan content texts. Function types
	 * other than the three leave content unset.
	 */
	private void saveOperatorRecord(int result, String functionType,
			String requestData, String status) {
		MyOperatorRecord record = new MyOperatorRecord();
		if (functionType.equals("add")) {
			record.setContent("新增-拜访计划");
		} else if (functionType.equals("update")) {
			record.setContent("修改-拜访计划");
		} else if (functionType.equals("delete")) {
			record.setContent("删除-拜访计划");
		}
		record.setRequestData(requestData);
		record.setCreatetime(String.valueOf(new java.util.Date().getTime()));
		record.setStatus(status);
		record.setRecordsId(String.valueOf(result));
		record.setType("2");
		record.setFunctionType(functionType);
		operatorHandler.insertRecord(record);
	}

}
