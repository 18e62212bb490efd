/*
 * Stores and reads work plans, plan items, detail XML and work records in the local database, and
 * starts their uploads. Results reach the UI through the Handler given to the two-argument
 * constructor. The load threads, the sync listener and the uplink response handler in this package
 * read this instance's fields and post to that handler. The one-argument constructor leaves
 * handler and calendar2 unset, so calls that post messages or build month plans need the other
 * form. uploadWorkRecords stores its text in recordContent for onRequestSaved to read, so a second
 * upload before that callback replaces the text.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.net.NetworkUtil;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.dao.WorkPlan;
import com.talnodex.dao.WorkPlanDetail;
import com.talnodex.dao.WorkPlanItem;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.sync.SyncRequester;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.offline.UploadListener;
import com.talnodex.userdefined.upload.UploadJsonBuilder;
import com.talnodex.util.db.DbOperator;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.json.JsonException;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WorkPlanManager implements UploadListener {

	private Context context;
	/**
	 * Target of every message posted in this package, read directly by the helper threads and
	 * callbacks.
	 */
	Handler handler;
	private DbOperator dbHelper;
	/**
	 * Month built by loadMonthPlans; only YEAR and MONTH are read.
	 */
	Calendar calendar2;

	public Calendar getCalendar() {
		return calendar2;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar2 = calendar;
	}

	/**
	 * Store that saveOperatorRecord writes into; both constructors create it.
	 */
	public OperatorRecordHandler calendar = null;

	public WorkPlanManager(Context context) {
		this.context = context;
		dbHelper = DbOperator.getInstance(context);
		calendar = new OperatorRecordHandler(context);
	}

	public WorkPlanManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		dbHelper = DbOperator.getInstance(context);
		calendar2 = Calendar.getInstance();
		calendar = new OperatorRecordHandler(context);
	}

	/**
	 * Each call inserts a new row, so saving one code twice leaves two rows. The parameters map to
	 * columns as follows: type to item_code, tip to type, excelName to xml_content.
	 */
	public void saveDetailXml(String planDetailCode, String type, String tip,
			String excelName) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("code", planDetailCode);
		contentValues.put("item_code", type);
		contentValues.put("type", tip);
		contentValues.put("create_time", new Date().getTime() + "");
		contentValues.put("xml_content", excelName);
		dbHelper.insert("v30_bd_workplan_details_xml", null, contentValues);
	}

	/**
	 * Returns the first matching row's xml_content, or an empty string when nothing matches or the
	 * cursor is null.
	 */
	public String getDetailXml(String planDetailCode) {
		String xmlStr = "";
		Cursor cur = dbHelper.query("v30_bd_workplan_details_xml", null,
				"code=?", new String[] { planDetailCode }, null, null, null);
		if (null != cur) {
			if (cur.moveToFirst()) {
				xmlStr = cur.getString(cur.getColumnIndex("xml_content"));
			}
			cur.close();
		}
		return xmlStr;
	}

	/**
	 * The same value goes into both code and id; rows saved with one records value can later be
	 * removed together by deleteWorkPlanByRecords.
	 */
	public void saveWorkPlan(String planDate, String workDetailTemp,
			String category, String code, String records) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("code", code);
		contentValues.put("id", code);
		contentValues.put("plan_date", planDate);
		contentValues.put("category", category);
		contentValues.put("work_detail_temp", workDetailTemp);
		contentValues.put("records", records);

		dbHelper.insert("v30_bd_workplan", null, contentValues);
	}

	public void deleteWorkPlanByRecords(String records) {
		dbHelper.delete("v30_bd_workplan", "records=?", new String[] { records });
	}

	/**
	 * Replaces the whole item table, but only for a non-empty list; null or empty leaves the
	 * stored items as they are.
	 */
	public void saveWorkPlanItems(List<WorkPlanItem> items) {
		if (items != null && items.size() > 0) {
			dbHelper.delete("v30_bd_plan_item", null, null);

			for (int i = 0; i < items.size(); i++) {
				WorkPlanItem i_item = (WorkPlanItem) items.get(i);
				ContentValues values = itemToValues(i_item);
				dbHelper.insert("v30_bd_plan_item", null, values);
			}
		}
	}

	private ContentValues itemToValues(WorkPlanItem item) {
		ContentValues values = new ContentValues();
		values.put("code", item.getCode());
		values.put("name", item.getName());
		values.put("new_content", item.getNew_content());
		values.put("work_content", item.getWork_content());
		return values;
	}

	/**
	 * The same list goes to the response handler, which deletes the flagged rows locally only
	 * after the server answers with result "0".
	 */
	public void uplinkWorkPlans(List<WorkPlanDetail> list, String json) {
		String jsonStr = buildUplinkJson(list, json);
		HttpClient i_appManager = SOSApplication.getAppManager();
		final RequestParams params = new RequestParams("uplinkStr", jsonStr);
		i_appManager.post(context,
				ApiUrls.getUplinkUrl(), params, new UplinkResponseHandler(
						this, list));
	}

	/**
	 * Removes by code only the details whose delFlag is set; unflagged entries stay.
	 */
	void deleteDeletedPlans(List<WorkPlanDetail> list) {

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isDelFlag()) {
				WorkPlanDetail item = (WorkPlanDetail) list.get(i);
				dbHelper.delete("v30_bd_workplan", "code=?",
						new String[] { item.getCode() });
			}
		}
	}

	/**
	 * Collects the codes of flagged details only. data.code holds the array's string form wrapped
	 * in single quotes, so the server gets a string rather than a JSON array. If a put throws, the
	 * trace is printed and whatever was already put is still serialized.
	 */
	private String buildUplinkJson(List<WorkPlanDetail> list, String json) {
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isDelFlag()) {
				WorkPlanDetail item = (WorkPlanDetail) list.get(i);
				codes.add(item.getCode());
			}
		}

		JsonObject2 object = new JsonObject2();
		try {
			object.put("type", "workplanDel");
			JsonObject2 dataObject = new JsonObject2();
			dataObject.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
			dataObject.put("code", "'" + new JsonArray(codes) + "'");
			object.put("data", dataObject);
		} catch (JsonException e) {
			e.printStackTrace();
		}

		return object.toString();
	}

	/**
	 * Order matters: the start record is inserted first so its row id can be uploaded, then the
	 * plan row is marked "5", then the detail is posted under what 10002.
	 */
	public void startWork(WorkPlanDetail detail, Location location) {

		long recordsId = saveWorkRecord(detail, location, true);
		uploadWorkRecords(recordsId, detail.getWorkName() + "-开始工作定位数据");

		updateWorkStatus(detail, "5");
		Message message = new Message();
		message.obj = detail;
		message.what = 10002;
		this.handler.sendMessage(message);
	}

	/**
	 * recordContent is set before the upload starts because onRequestSaved reads it to build the
	 * operator record.
	 */
	public void uploadWorkRecords(long recordsId, String content) {
		this.recordContent = content;
		String json = UploadJsonBuilder.buildUploadJson(
				"ixnofen_workrecords_tb", recordsId, context);
		AsyncUploader uploader = new AsyncUploader(context);
		uploader.setUploadListener(this);
		RequestParams params = new RequestParams("uplinkStr", json);
		params.setPersistent(true);
		// Function type "8800" matches the one written into the operator record.
		uploader.uploadAsync(ApiUrls.getUplinkUrl(),
				"8800", params);
	}

	public String recordContent = "";

	@Override
	public void onRequestSaved(int recordsId, String data, String requestData) {
		saveOperatorRecord(recordContent, recordsId, requestData);
	}

	/**
	 * Timestamps are epoch milliseconds as text. The record's fixed status, function and type
	 * values are written as given.
	 */
	private void saveOperatorRecord(String content, long recordsId,
			String requestData) {
		MyOperatorRecord operatorRecord = new MyOperatorRecord();
		operatorRecord.setContent(content);
		operatorRecord.setRequestData(requestData);
		operatorRecord.setCreatetime(new Date().getTime() + "");
		operatorRecord.setStatus("-1");
		operatorRecord.setFunctionType("8800");
		operatorRecord.setRecordsId(String.valueOf(recordsId));
		operatorRecord.setType("2");
		calendar.insertRecord(operatorRecord);
	}

	/**
	 * Matches on the local _id column, not on the plan code.
	 */
	public void updateWorkStatus(WorkPlanDetail detail, String workStatus) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("work_status", workStatus);
		dbHelper.update("v30_bd_workplan", contentValues, "_id=?",
				new String[] { String.valueOf(detail.getId()) });
	}

	/**
	 * When isStart is true, inserts a start record and returns the new row id from insert.
	 * Otherwise it writes the end fields onto every record with this detail code and returns the
	 * id column of the first match, or -1 if there is none. A null location records 0.0 for both
	 * coordinates.
	 */
	public long saveWorkRecord(WorkPlanDetail detail, Location location,
			boolean isStart) {
		ContentValues values = new ContentValues();
		long recordsId = -1;
		double longitude = 0.0, latitude = 0.0;
		if (location != null) {
			location.getProvider();
			longitude = location.getLongitude();
			latitude = location.getLatitude();
		}

		// the location source is fixed to GPS
		String type = "gps";
		// Maps type to a code: "cell" gives "1", "gps" gives "0", anything else gives "2". With
		// type as set above, the result is "0".
		String locationType = "2";
		if (type.equals("cell"))
			locationType = "1";
		else if (type.equals("gps"))
			locationType = "0";
		if (isStart) {
			// Record code is the account plus the current epoch ms, so account u1 at 123456 ms
			// gives u1_123456.
			String num = PreferenceHelper
					.getCurrentAccountFromContext(context)
					+ "_" + new Date().getTime();

			values.put("temp_work_flag", detail.getWorkDetailTemp());
			values.put("deviceId", PreferenceHelper
					.getCurrentAccountFromContext(context));
			values.put("detail_code", detail.getCode());
			values.put("code", num);
			values.put("start_time", new Date().getTime());
			values.put("start_longitude", longitude);
			values.put("start_latitude", latitude);
			values.put("start_location_type", locationType);
			recordsId = dbHelper.insert("ixnofen_workrecords_tb", null, values);
		} else {
			Cursor cursor = dbHelper.query("ixnofen_workrecords_tb", null,
					"detail_code=?", new String[] { detail.getCode() }, null,
					null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					recordsId = cursor.getLong(cursor.getColumnIndex("id"));
				}
				cursor.close();
			}

			values.put("end_time", new Date().getTime());
			values.put("end_longitude", longitude);
			values.put("end_latitude", latitude);
			values.put("end_location_type", locationType);
			values.put("end_flag", "1");
			// Every record sharing this detail_code gets the same end values.
			dbHelper.update("ixnofen_workrecords_tb", values,
					"detail_code=?", new String[] { detail.getCode() });
		}
		return recordsId;
	}

	/**
	 * Returns an empty WorkPlanItem, not null, when no row matches.
	 */
	public WorkPlanItem getPlanItemByContent(String content) {
		WorkPlanItem item = new WorkPlanItem();
		Cursor cur = dbHelper.query("v30_bd_plan_item", null,
				"new_content=?", new String[] { content }, null, null, null);
		if (null != cur) {
			if (cur.moveToFirst()) {
				item.setId(cur.getLong(cur.getColumnIndex("id")));
				item.setCode(cur.getString(cur.getColumnIndex("code")));
				item.setName(cur.getString(cur.getColumnIndex("name")));
				item.setNew_content(cur.getString(cur
						.getColumnIndex("new_content")));
				item.setWork_content(cur.getString(cur
						.getColumnIndex("work_content")));
			}
			cur.close();
		}
		return item;
	}

	public List<WorkPlanItem> getAllPlanItems() {
		List<WorkPlanItem> list = new ArrayList<WorkPlanItem>();
		Cursor cur = dbHelper.query("v30_bd_plan_item", null, null, null, null,
				null, null);
		if (null != cur) {
			while (cur.moveToNext()) {
				WorkPlanItem item = new WorkPlanItem();
				item.setId(cur.getLong(cur.getColumnIndex("id")));
				item.setCode(cur.getString(cur.getColumnIndex("code")));
				item.setName(cur.getString(cur.getColumnIndex("name")));
				item.setNew_content(cur.getString(cur
						.getColumnIndex("new_content")));
				item.setWork_content(cur.getString(cur
						.getColumnIndex("work_content")));
				list.add(item);
			}
			cur.close();
		}
		return list;
	}

	/**
	 * The result arrives later as what 10004.
	 */
	public void loadPlansAsync(String date) {
		new PlanLoadThread(this, date).start();
	}

	/**
	 * Online, the sync listener posts 1048593 or 1048595 when the sync ends. Offline, local
	 * details are read on the calling thread and posted at once under 1048596.
	 */
	public void syncPlans(String date) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			SyncRequester manager = new SyncRequester(context);
			manager.requestSyncTables(new String[] { "v30_bd_workplan" },
					new SyncResultListener(this, date));
		} else {
			Message message = new Message();
			message.what = 1048596;
			List<WorkPlanDetail> details = new ArrayList<WorkPlanDetail>();
			details = getDetailsByDate(date);
			message.obj = details;
			this.handler.sendMessage(message);
		}
	}

	/**
	 * calendar2 must be set, either by the two-argument constructor or by setCalendar, before
	 * calling this.
	 */
	public void loadMonthPlans() {
		new MonthPlanLoadThread(this).start();
	}

	/**
	 * Fills 42 cells, six rows of seven. month is zero-based, as read from Calendar.MONTH.
	 * Example: dayOfWeek 3, monthDays 30 and prevMonthDays 31 give cells 0 to 2 as days 29 to 31
	 * of the previous month (31-3+1+0=29), cells 3 to 32 as days 1 to 30, and cells 33 to 41 as
	 * days 1 to 9 of the next month. Each cell runs its own detail query through fillPlanDuration.
	 */
	List<WorkPlan> buildMonthPlans(int year, int month) {
		List<WorkPlan> list = new ArrayList<WorkPlan>();
		int dayOfWeek = DateUtils2.firstWeekdayOfMonth(year, month);
		int monthDays = DateUtils2.maxDayOfMonth(year, month);
		int prevMonthDays = DateUtils2.maxDayOfMonthOffset(year, month, -1);
		for (int i = 0; i < 42; i++) {
			WorkPlan plan = new WorkPlan();
			if (i < dayOfWeek) {
				int numberOfMonth = prevMonthDays - dayOfWeek + 1 + i;
				plan.setNumberOfMonth(numberOfMonth);
				plan.setToday(false);
				plan.setPlanDate(DateUtils2.ymdDayStart(year, month - 1,
						numberOfMonth) + "");
				plan.setSameMonth(false);
			} else if (i >= dayOfWeek + monthDays) {
				int numberOfMonth = i - dayOfWeek - monthDays + 1;
				plan.setNumberOfMonth(numberOfMonth);
				plan.setPlanDate(DateUtils2.ymdDayStart(year, month + 1,
						numberOfMonth) + "");
				plan.setToday(false);
				plan.setSameMonth(false);
			} else {
				int numberOfMonth = i - dayOfWeek + 1;
				if (isToday(year, month, numberOfMonth)) {
					plan.setToday(true);
				} else {
					plan.setToday(false);
				}
				plan.setNumberOfMonth(numberOfMonth);
				plan.setPlanDate(DateUtils2.ymdDayStart(year, month,
						numberOfMonth) + "");
				plan.setSameMonth(true);
			}
			WorkPlan fillPlan = fillPlanDuration(plan);
			list.add(fillPlan);
		}
		return list;
	}

	/**
	 * Today sums all durations, unless any detail has status "10", in which case only the "10"
	 * ones are summed. For example, 1.5 at status "5" plus 2.0 at status "10" gives 2.0. Past days
	 * sum only status "10"; later days sum everything.
	 */
	private WorkPlan fillPlanDuration(WorkPlan plan) {
		List<WorkPlanDetail> workPlanDetails = getDetailsByDate(plan
				.getPlanDate());
		plan.setPlanDetails(workPlanDetails);
		double duration = 00.0;
		if (plan.isToday()) {
			boolean hasWorking = false;
			for (int z = 0; z < workPlanDetails.size(); z++) {
				if (workPlanDetails.get(z).getWorkStatus().equals("10")) {
					hasWorking = true;
					break;
				} else
					duration += ((WorkPlanDetail) workPlanDetails.get(z))
							.getDuration();
			}

			if (hasWorking) {
				duration = 00.0;
				for (int z = 0; z < workPlanDetails.size(); z++) {
					duration = workPlanDetails.get(z).getWorkStatus()
							.equals("10") ? duration
							+ workPlanDetails.get(z).getDuration() : duration;
				}
			}
		} else if (Long.parseLong(plan.getPlanDate()) < DateUtils2
				.calendarDayStart(Calendar.getInstance())) {
			for (int z = 0; z < workPlanDetails.size(); z++) {
				duration = workPlanDetails.get(z).getWorkStatus().equals("10") ? duration
						+ workPlanDetails.get(z).getDuration() : duration;
			}
		} else {
			for (int z = 0; z < workPlanDetails.size(); z++) {
				duration = duration + workPlanDetails.get(z).getDuration();
			}
		}
		try {
			// US symbols force a dot separator so Double.parseDouble can read the text back; 1.26
			// becomes 1.3.
			DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
			plan.setDuration(Double.parseDouble(df.format(duration)));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			plan.setDuration(00.0);
		}
		return plan;
	}

	/**
	 * Matches plan_date exactly, newest _id first. work_duration must hold numeric text, because a
	 * null value or other text makes parseDouble throw.
	 */
	final List<WorkPlanDetail> getDetailsByDate(String planDate) {
		List<WorkPlanDetail> list = new ArrayList<WorkPlanDetail>();
		Cursor cur = dbHelper.query("v30_bd_workplan", null, "plan_date=?",
				new String[] { planDate }, null, null, "_id desc");
		if (null != cur) {
			while (cur.moveToNext()) {
				WorkPlanDetail detail = new WorkPlanDetail();
				detail.setId(cur.getLong(cur.getColumnIndex("_id")));
				detail.setCode(cur.getString(cur.getColumnIndex("code")));
				detail.setPlanDate(planDate);
				detail.setName(cur.getString(cur.getColumnIndex("name")));
				// category serves both as the work code and as the key for the work name lookup.
				String category = cur.getString(cur.getColumnIndex("category"));
				detail.setWorkCode(category);
				String workStartTime = cur.getString(cur
						.getColumnIndex("work_start_time"));
				// A null or empty start time is stored as an empty string.
				workStartTime = TextUtils.isEmpty(workStartTime) ? ""
						: workStartTime;
				detail.setStartTime(workStartTime);
				String workEndTime = cur.getString(cur
						.getColumnIndex("work_end_time"));
				workEndTime = TextUtils.isEmpty(workEndTime) ? "" : workEndTime;
				detail.setEndTime(workEndTime);
				detail.setDuration(Double.parseDouble(cur.getString(cur
						.getColumnIndex("work_duration"))));
				detail.setWorkStatus(cur.getString(cur
						.getColumnIndex("work_status")));
				detail.setWorkName(getWorkNameByContent(category));
				detail.setWorkDetailTemp(cur.getString(cur
						.getColumnIndex("work_detail_temp")));
				// Every loaded detail starts unflagged; callers set delFlag before
				// uplinkWorkPlans.
				detail.setDelFlag(false);
				list.add(detail);
			}
			cur.close();
		}
		return list;
	}

	/**
	 * Matches either content column and returns the first row's name, or an empty string when
	 * nothing matches.
	 */
	private String getWorkNameByContent(String content) {
		String name = "";
		Cursor cur = dbHelper.query("v30_bd_plan_item", null,
				"new_content=? or work_content=?",
				new String[] { content, content }, null, null, null);
		if (null != cur) {
			if (cur.moveToNext()) {
				name = cur.getString(cur.getColumnIndex("name"));
			}
			cur.close();
		}
		return name;
	}

	/**
	 * month is zero-based and day is the day of the month, compared against the current time.
	 */
	private boolean isToday(int year, int month, int day) {
		Calendar calendar1 = Calendar.getInstance();
		return year == calendar1.get(Calendar.YEAR)
				&& month == calendar1.get(Calendar.MONTH)
				&& day == calendar1.get(Calendar.DATE);
	}
}
