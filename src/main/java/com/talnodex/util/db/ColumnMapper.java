/*
 * Translates a column name for one named table into the column name the caller should use, through
 * a lazily created shared instance or any directly built one. The constructor builds one HashMap
 * per supported table and fills each with fixed pairs. getColumnName then picks the map by exact
 * table name and returns the value stored under the given column name. Most pairs map a name to
 * itself, so a hit mostly confirms the column is known, while a few rename it, such as is_mark to
 * is_label for v30_md_customer. An unlisted table, or a column absent from that table's map,
 * yields null, and the maps are only written while an instance is being constructed.
 */
package com.talnodex.util.db;

import java.util.HashMap;

/**
 * 
 * 数据表列名对应目前下载接口列名
 *
 */
public class ColumnMapper {

	/**
	 * Shared instance handed out by getInstance; it stays null until the first call and is then
	 * reused, so its maps are built once. Objects made with the public constructor are separate
	 * from it and each builds its own full set of maps.
	 */
	private static ColumnMapper instance = null;
	
	/**
	 * Consulted for table v30_bd_workplan_details_xml, not for v40_self_visit_history, which is
	 * served by selfVisitHistoryMapAlt. The two maps share no keys, so a column valid for one
	 * table returns null when asked for the other.
	 */
	private HashMap<String,String> selfVisitHistoryMap;
	
	/**
	 * Consulted for table ixnofen_workrecords_tb.
	 */
	private HashMap<String,String> workRecordsMap;
	
	/**
	 * Consulted for table ixnofen_config_tb.
	 */
	private HashMap<String,String> configMap;
	
	/**
	 * Consulted for table ixnofen_gps_db.
	 */
	private HashMap<String,String> gpsMap;
	
	private HashMap<String,String> unpopulatedMap;
	
	/**
	 * Consulted for table ixnofen_report_location_tb.
	 */
	private HashMap<String,String> reportLocationMap;
	
	/**
	 * Consulted for table ixnofen_report_trajectory_tb.
	 */
	private HashMap<String,String> reportTrajectoryMap;
	
	/**
	 * Consulted for table ixnofen_today_point_tb; it has the same keys as weekPointMap and
	 * monthPointMap.
	 */
	private HashMap<String,String> todayPointMap;
	
	/**
	 * Consulted for table ixnofen_week_point_tb.
	 */
	private HashMap<String,String> weekPointMap;
	
	/**
	 * Consulted for table ixnofen_month_point_tb.
	 */
	private HashMap<String,String> monthPointMap;
	
	/**
	 * Consulted for table ixnofen_issue_waring_tb; keyed by _id, not id.
	 */
	private HashMap<String,String> issueWarningMap;
	
	/**
	 * Consulted for table ixnofen_issue_waring_reply_tb; keyed by _id, not id.
	 */
	private HashMap<String,String> issueWarningReplyMap;
	
	/**
	 * Consulted for table ixnofen_issue_waring_reply_offline_tb; keyed by _id, not id.
	 */
	private HashMap<String,String> issueWarningReplyOfflineMap;
	
	/**
	 * Consulted for table ixnofen_graypoint_sort_tb; it has the same keys as visitSortMap.
	 */
	private HashMap<String,String> grayPointSortMap;
	
	/**
	 * Consulted for table ixnofen_today_visit_tb; it has the same keys as weekVisitMap and
	 * monthVisitMap.
	 */
	private HashMap<String,String> todayVisitMap;
	
	/**
	 * Consulted for table ixnofen_week_visit_tb.
	 */
	private HashMap<String,String> weekVisitMap;
	
	/**
	 * Consulted for table ixnofen_month_visit_tb.
	 */
	private HashMap<String,String> monthVisitMap;
	
	/**
	 * Consulted for table ixnofen_visit_sort_tb.
	 */
	private HashMap<String,String> visitSortMap;
	
	/**
	 * Consulted for table ixnofen_custom_level_tb.
	 */
	private HashMap<String,String> customLevelMap;
	
	/**
	 * Consulted for table ixnofen_custom_visit_pie.
	 */
	private HashMap<String,String> customVisitPieMap;
	
	/**
	 * Consulted for table ixnofen_custom_visit_tb.
	 */
	private HashMap<String,String> customVisitMap;
	
	/**
	 * Consulted for table ixnofen_splash_tb.
	 */
	private HashMap<String,String> splashMap;
	
	/**
	 * Consulted for table ixnofen_my_records.
	 */
	private HashMap<String,String> myRecordsMap;
	
	/**
	 * Consulted for table ixnofen_workplan_history.
	 */
	private HashMap<String,String> workplanHistoryMap;
	
	/**
	 * Consulted for table v30_visit_info; it is one of the few maps that renames a column, since
	 * its customerCode key returns code.
	 */
	private HashMap<String,String> visitInfoMap;
	
	/**
	 * Consulted for table v30_visitplan_tb. This is a different map and table from visitPlansMap,
	 * which serves ixnofen_visitplans_tb.
	 */
	private HashMap<String,String> visitPlanMap;
	
	/**
	 * Consulted for table v30_md_contacts; three of its four keys are renamed on lookup, for
	 * example phone_number1 returns contactsTel.
	 */
	private HashMap<String,String> contactsMap;
	
	/**
	 * Consulted for table talnodex_self_info; every key in it maps to itself, so a hit only
	 * confirms that the column is known.
	 */
	private HashMap<String,String> selfInfoMap;
	
	/**
	 * Consulted for table ixnofen_route.
	 */
	private HashMap<String,String> routeMap;
	
	/**
	 * Consulted for table v40_visit_average; its four keys map to themselves.
	 */
	private HashMap<String,String> visitAverageMap;
	 
	/**
	 * Consulted for table v40_customer_report; its five keys map to themselves.
	 */
	private HashMap<String,String> customerReportMap;
	
	/**
	 * Consulted for table v40_accompany_org; parentCode is renamed to orgCode, while orgName keeps
	 * its own name.
	 */
	private HashMap<String,String> accompanyOrgMap;
	
	/**
	 * Consulted for table v40_apply_info; it holds no id key, so looking up id for that table
	 * returns null.
	 */
	private HashMap<String,String> applyInfoMap;
	
	/**
	 * Consulted for table v40_apply_process_info; like applyInfoMap it holds no id key, and every
	 * key maps to itself.
	 */
	private HashMap<String,String> applyProcessInfoMap;
	
	/**
	 * Consulted for table v40_report_customer_increase; it holds just two keys, c_level and
	 * increase_num, and no id.
	 */
	private HashMap<String,String> customerIncreaseMap;
	
	/**
	 * Consulted for table v30_ref_customer_employee; its two code keys are upper case and return
	 * lower-case names. Lookup is case-sensitive, so passing employee_code for this table returns
	 * null.
	 */
	private HashMap<String,String> refCustomerEmployeeMap;
	
	/**
	 * Consulted for table v40_customer_info; its six keys map to themselves.
	 */
	private HashMap<String,String> customerInfoMap;
	
	/**
	 * Consulted for table v40_customer_top; updateon returns createon, and no key in it returns
	 * updateon.
	 */
	private HashMap<String,String> customerTopMap;
	
	/**
	 * Consulted for table v40_self_visit_history; all its keys are camelCase and map to
	 * themselves.
	 */
	private HashMap<String,String> selfVisitHistoryMapAlt;
	
	/**
	 * Consulted for table v40_plug_record; plug_url and plug_icon are returned without their
	 * prefix, as url and icon.
	 */
	private HashMap<String,String> plugRecordMap;
	
	/**
	 * Consulted for table v30_ent_status; its four keys map to themselves.
	 */
	private HashMap<String,String> entStatusMap;
	
	/**
	 * Consulted for table v43_task_manager_tb; most of its keys are camelCase and return
	 * snake_case names, for example taskBatchCode returns task_batch_code.
	 */
	private HashMap<String,String> taskManagerMap;
	
	/**
	 * Consulted for table v43_customer_follow; its five keys map to themselves.
	 */
	private HashMap<String,String> customerFollowMap;
	
	/**
	 * 数据库表字段对应 - 记录表
	 */
	private HashMap<String,String> recordsMap;
	
	/**
	 * 数据库表字段对应 - 下载记录表
	 */
	private HashMap<String,String> downThreadMap;
	
	/**
	 * 数据库表字段对应 - 客户表
	 */
	private HashMap<String,String> customerMap;
	
	/**
	 * 数据库表字段对应 - 商品表
	 */
	private HashMap<String,String> productMap;
	
	/**
	 * 数据库表字段对应 - 企业数据字典表
	 */
	private HashMap<String,String> entDictionaryMap;
	
	/**
	 * 数据库表字段对应 - 通知表
	 */
	private HashMap<String,String> noticeMap;
	
	/**
	 * 数据库表字段对应 - 标注层表
	 */
	private HashMap<String,String> layersMap;
	
	/**
	 * 数据库表字段对应 - 拜访表
	 */
	private HashMap<String,String> visitMap;
	
	/**
	 * 数据库表字段对应 - 考勤表
	 */
	private HashMap<String,String> attendanceMap;
	
	/**
	 * 数据库表字段对应 - 订单表
	 */
	private HashMap<String,String> orderMap;
	
	/**
	 * 数据库表字段对应 - 促销表
	 */
	private HashMap<String,String> promotionsMap;
	
	/**
	 * 数据库表字段对应 - 促销执行
	 */
	private HashMap<String,String> proExecuteMap;
	
	/**
	 * 数据库表字段对应 - 拜访计划表
	 */
	private HashMap<String,String> visitPlansMap;
	
	/**
	 * 数据库表字段对应 - 电杀计划
	 */
	private HashMap<String,String> callPlanMap;
	
	/**
	 * 数据库表字段对应 - 工作日志
	 */
	private HashMap<String,String> workDailyMap;
	
	/**
	 * 数据库表字段对应 - 拍照表
	 */
	private HashMap<String,String> photoMessageMap;
	
	/**
	 * 数据库表字段对应 - 物资表
	 */
	private HashMap<String,String> suppliesMap;
	
	/**
	 * 数据库表字段对应 - 送货人表
	 */
	private HashMap<String,String> deliverymanMap;
	
	/**
	 * 数据库表字段对应 - 组织机构表
	 */
	private HashMap<String,String> organizationMap;
	
	/**
	 * 数据库表字段对应 - xml模板表
	 */
	private HashMap<String,String> xmlRecordsMap;
	
	/**
	 * 数据库表字段对应 - 促销物资关联表
	 */
	private HashMap<String,String> promotionSuppliesMap;
	
	/**
	 * 数据库表字段对应 - 拍照表片下载
	 */
	private HashMap<String,String> photoMessageDlMap;
	
	/**
	 * 数据库表字段对应 - 地区表
	 */
	private HashMap<String,String> areaMap;
	
	/**
	 * 数据库表字段对应 - 工作计划表
	 */
	private HashMap<String,String> workplanMap;
	
	/**
	 * 数据库表字段对应 - 计划项表
	 */
	private HashMap<String,String> planItemMap;
	
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call. The whole map build runs inside whichever call first finds instance null, so that
	 * first call is the slow one.
	 */
	public static ColumnMapper getInstance() {
		if (instance == null) {
			instance = new ColumnMapper();
		}
		return instance;
	}
	
	/**
	 * Builds a complete set of maps of its own, separate from the one held by getInstance. Both
	 * give the same answers, but each new object repeats the full build.
	 */
	public ColumnMapper() {
		createMaps();
	}

	/**
	 * Allocates every map before filling any, because fillMaps writes into them with put and would
	 * throw NullPointerException on a field that is still null. Adding a table takes four steps:
	 * declaring a field, allocating it here, filling it in fillMaps and adding a branch to
	 * getColumnName. Leaving out the allocation makes construction fail.
	 */
	private void createMaps() {
		
		recordsMap = new HashMap<String,String>();
		downThreadMap = new HashMap<String,String>();
		customerMap = new HashMap<String,String>();
		productMap = new HashMap<String,String>();
		entDictionaryMap = new HashMap<String,String>();
		noticeMap = new HashMap<String,String>();
		layersMap = new HashMap<String,String>();
		visitMap = new HashMap<String,String>();
		attendanceMap = new HashMap<String,String>();
		orderMap = new HashMap<String,String>();
		
		promotionsMap = new HashMap<String,String>();
		proExecuteMap = new HashMap<String,String>();
		visitPlansMap = new HashMap<String,String>();
		callPlanMap = new HashMap<String,String>();
		workDailyMap = new HashMap<String,String>();
		photoMessageMap = new HashMap<String,String>();
		suppliesMap = new HashMap<String,String>();
		deliverymanMap = new HashMap<String,String>();
		organizationMap = new HashMap<String,String>();
		xmlRecordsMap = new HashMap<String,String>();
		promotionSuppliesMap = new HashMap<String,String>();
		photoMessageDlMap = new HashMap<String,String>();
		areaMap = new HashMap<String,String>();
		workplanMap = new HashMap<String,String>();
		planItemMap = new HashMap<String,String>();
		selfVisitHistoryMap = new HashMap<String,String>();
		workRecordsMap = new HashMap<String,String>();
		configMap = new HashMap<String,String>();
		gpsMap = new HashMap<String,String>();
		unpopulatedMap = new HashMap<String,String>();
		reportLocationMap = new HashMap<String,String>();
		reportTrajectoryMap = new HashMap<String,String>();
		todayPointMap = new HashMap<String,String>();
		weekPointMap = new HashMap<String,String>();
		monthPointMap = new HashMap<String,String>();
		issueWarningMap = new HashMap<String,String>();
		issueWarningReplyMap = new HashMap<String,String>();
		issueWarningReplyOfflineMap = new HashMap<String,String>();
		grayPointSortMap = new HashMap<String,String>();
		todayVisitMap = new HashMap<String,String>();
		weekVisitMap = new HashMap<String,String>();
		monthVisitMap = new HashMap<String,String>();
		visitSortMap = new HashMap<String,String>();
		customLevelMap = new HashMap<String,String>();
		customVisitPieMap = new HashMap<String,String>();
		customVisitMap = new HashMap<String,String>();
		splashMap = new HashMap<String,String>();
		myRecordsMap = new HashMap<String,String>();
		workplanHistoryMap = new HashMap<String,String>();
		visitInfoMap = new HashMap<String,String>();
		visitPlanMap = new HashMap<String,String>();
		contactsMap = new HashMap<String,String>();
		selfInfoMap = new HashMap<String,String>();
		routeMap = new HashMap<String,String>();
		visitAverageMap = new HashMap<String,String>();
		customerReportMap = new HashMap<String,String>();
		accompanyOrgMap = new HashMap<String,String>();
		applyInfoMap = new HashMap<String,String>();
		applyProcessInfoMap = new HashMap<String,String>();
		customerIncreaseMap = new HashMap<String,String>();
		refCustomerEmployeeMap = new HashMap<String,String>();
		customerInfoMap = new HashMap<String,String>();
		customerTopMap = new HashMap<String,String>();
		selfVisitHistoryMapAlt = new HashMap<String,String>();
		plugRecordMap = new HashMap<String,String>();
		entStatusMap = new HashMap<String,String>();
		taskManagerMap = new HashMap<String,String>();
		customerFollowMap = new HashMap<String,String>();
		
		// Runs last, so that every map written by fillMaps already exists.
		fillMaps();
	}
	
	/**
	 * Stores the fixed pairs. The key is the name a caller passes as columnName and the value is
	 * what getColumnName returns. HashMap.put replaces an earlier value for the same key, so a key
	 * repeated within one map keeps only the later pair.
	 */
	private void fillMaps() {
		// Pairs for tsclient_records, whose five columns all map to themselves.
		recordsMap.put("id", "id");
		recordsMap.put("tablename", "tablename");
		recordsMap.put("type", "type");
		recordsMap.put("lastupdatetime", "lastupdatetime");
		recordsMap.put("flag", "flag");
		
		// This table is keyed by _id, not id, so looking up "id" for ixnofen_downThread_tb returns
		// null. The same holds for the visit, attendance, visit-plan, call-plan, work-daily,
		// photo, xml-record and photo-download maps below.
		downThreadMap.put("_id", "_id");
		downThreadMap.put("downpath", "downpath");
		downThreadMap.put("threadid", "threadid");
		downThreadMap.put("downlength", "downlength");
		
		// Pairs for v30_md_customer, the largest map here. All of its keys map to themselves
		// except is_mark.
		customerMap.put("id", "id");
		customerMap.put("code", "code");
		customerMap.put("name", "name");
		customerMap.put("cust_type", "cust_type");
		customerMap.put("levels", "levels");
		customerMap.put("parent_code", "parent_code");
		customerMap.put("contact_1_name", "contact_1_name");
		customerMap.put("contact_1_tel", "contact_1_tel");
		customerMap.put("address", "address");
		customerMap.put("shop_pic", "shop_pic");
		customerMap.put("description", "description");
		customerMap.put("poi_id", "poi_id");
		customerMap.put("poi_type", "poi_type");
		customerMap.put("customer_code", "customer_code");
		customerMap.put("visit_distance", "visit_distance");
		customerMap.put("coordinate", "coordinate");
		customerMap.put("string2", "string2");
		customerMap.put("name_py", "name_py");
		customerMap.put("signType", "signType");
		customerMap.put("sowAmount", "sowAmount");
		customerMap.put("fatAmount", "fatAmount");
		customerMap.put("customerStatus", "customerStatus");
		customerMap.put("benchMarking", "benchMarking");
		customerMap.put("isUniqueSale", "isUniqueSale");
		customerMap.put("amountFarmer", "amountFarmer");
		customerMap.put("fundAbility", "fundAbility");
		customerMap.put("disCode", "disCode");
		customerMap.put("type", "type");
		customerMap.put("createon", "createon");
		customerMap.put("target", "target");
		customerMap.put("createby", "createby");
		customerMap.put("lastupdateon", "lastupdateon");
		customerMap.put("status", "status");
		customerMap.put("cus_pic", "cus_pic");
		customerMap.put("contact_json_content", "contact_json_content");
		// The only renaming pair for v30_md_customer: is_mark returns is_label. is_label is not
		// itself a key, so looking it up for that table returns null.
		customerMap.put("is_mark", "is_label");
		customerMap.put("loc_desc", "loc_desc");
		customerMap.put("area_city_code", "area_city_code");
		// Pairs for v30_md_product. The numbered int and double keys run from 1 to 4 and the
		// string keys from 1 to 8, so string9, for example, returns null.
		productMap.put("id", "id");
		productMap.put("ent_code", "ent_code");
		productMap.put("code", "code");
		productMap.put("parent_code", "parent_code");
		productMap.put("name_py", "name_py");
		productMap.put("name", "name");
		productMap.put("levels", "levels");
		productMap.put("is_sale", "is_sale");
		productMap.put("is_product", "is_product");
		productMap.put("is_collect", "is_collect");
		productMap.put("is_discreteness", "is_discreteness");
		productMap.put("supply_price", "supply_price");
		productMap.put("description", "description");
		productMap.put("int1", "int1");
		productMap.put("int2", "int2");
		productMap.put("int3", "int3");
		productMap.put("int4", "int4");
		productMap.put("double1", "double1");
		productMap.put("double2", "double2");
		productMap.put("double3", "double3");
		productMap.put("double4", "double4");
		productMap.put("customer_code", "customer_code");
		productMap.put("string1", "string1");
		productMap.put("string2", "string2");
		productMap.put("string3", "string3");
		productMap.put("string4", "string4");
		productMap.put("string5", "string5");
		productMap.put("string6", "string6");
		productMap.put("string7", "string7");
		productMap.put("string8", "string8");
		productMap.put("createon", "createon");
		productMap.put("createby", "createby");
		productMap.put("updateon", "updateon");
		productMap.put("updateby", "updateby");
		productMap.put("states", "states");
		productMap.put("status", "status");
		entDictionaryMap.put("id", "id");
		entDictionaryMap.put("ent_code", "ent_code");
		entDictionaryMap.put("name_py", "name_py");
		entDictionaryMap.put("is_class", "is_class");
		entDictionaryMap.put("code", "code");
		entDictionaryMap.put("levels", "levels");
		entDictionaryMap.put("customer_code", "customer_code");
		entDictionaryMap.put("text", "text");
		// For this table the input parent_code returns parentCode. v30_md_area and
		// v30_md_organization instead take parentCode itself as the key.
		entDictionaryMap.put("parent_code", "parentCode");
		entDictionaryMap.put("status", "status");
		entDictionaryMap.put("createby", "createby");
		entDictionaryMap.put("lastupdateby", "lastupdateby");
		entDictionaryMap.put("createon", "createon");
		entDictionaryMap.put("lastupdateon", "lastupdateon");
		noticeMap.put("id", "id");
		noticeMap.put("noticeTitle", "noticeTitle");
		noticeMap.put("noticeType", "noticeType");
		noticeMap.put("createTime", "createTime");
		noticeMap.put("noticeState", "noticeState");
		noticeMap.put("noticeContent", "noticeContent");
		noticeMap.put("code", "code");
		noticeMap.put("lastupdateon", "lastupdateon");
		noticeMap.put("noticeSendTime", "noticeSendTime");
		layersMap.put("id", "id");
		layersMap.put("name_py", "name_py");
		layersMap.put("code", "code");
		layersMap.put("layer_desc", "layer_desc");
		layersMap.put("customer_code", "customer_code");
		layersMap.put("layer_name", "layer_name");
		layersMap.put("status", "status");
		// Pairs for ixnofen_visit_tb. Every key must be passed with exactly the spelling stored
		// here, temp_visit_falg included, since lookup compares characters exactly.
		visitMap.put("_id", "_id");
		visitMap.put("deviceId", "deviceId");
		visitMap.put("poiId", "poiId");
		visitMap.put("code", "code");
		visitMap.put("name", "name");
		visitMap.put("visitCounts", "visitCounts");
		visitMap.put("signType", "signType");
		visitMap.put("lng", "lng");
		visitMap.put("lat", "lat");
		visitMap.put("recordsId", "recordsId");
		visitMap.put("locationType", "locationType");
		visitMap.put("signTime", "signTime");
		visitMap.put("sign_id", "sign_id");
		visitMap.put("serverTime", "serverTime");
		visitMap.put("visit_code", "visit_code");
		visitMap.put("visit_customer_id", "visit_customer_id");
		visitMap.put("off_line_identification", "off_line_identification");
		visitMap.put("temp_visit_falg", "temp_visit_falg");
		// Pairs for ixnofen_attendance_tb. This map holds log where visitMap holds lng, so lng
		// looked up for ixnofen_attendance_tb returns null.
		attendanceMap.put("_id", "_id");
		attendanceMap.put("log", "log");
		attendanceMap.put("lat", "lat");
		attendanceMap.put("locationType", "locationType");
		attendanceMap.put("signInPlaceAcq", "signInPlaceAcq");
		attendanceMap.put("signOutPlaceAcq", "signOutPlaceAcq");
		attendanceMap.put("leaveCategory", "leaveCategory");
		attendanceMap.put("startTime", "startTime");
		attendanceMap.put("endTime", "endTime");
		attendanceMap.put("renderTime", "renderTime");
		attendanceMap.put("off_line_identification", "off_line_identification");
		attendanceMap.put("serverTime", "serverTime");
		attendanceMap.put("recordsId", "recordsId");
		attendanceMap.put("deviceId", "deviceId");
		attendanceMap.put("type", "type");
		orderMap.put("id", "id");
		orderMap.put("name", "name");
		orderMap.put("code", "code");
		orderMap.put("state", "state");
		orderMap.put("createTime", "createTime");
		orderMap.put("orderContent", "orderContent");
		orderMap.put("orderContentId", "orderContentId");
		orderMap.put("orderNum", "orderNum");
		promotionsMap.put("id", "id");
		promotionsMap.put("code", "code");
		promotionsMap.put("name", "name");
		promotionsMap.put("state", "state");
		promotionsMap.put("createTime", "createTime");
		promotionsMap.put("promotionNum", "promotionNum");
		proExecuteMap.put("id", "id");
		proExecuteMap.put("name", "name");
		proExecuteMap.put("code", "code");
		proExecuteMap.put("state", "state");
		proExecuteMap.put("goods", "goods");
		proExecuteMap.put("comment", "comment");
		proExecuteMap.put("endTime", "endTime");
		proExecuteMap.put("startTime", "startTime");
		proExecuteMap.put("isexcute", "isexcute");
		proExecuteMap.put("promotionNum", "promotionNum");
		// Pairs for ixnofen_visitplans_tb, keyed by _id. v30_visitplan_tb is served by
		// visitPlanMap, which is keyed by id instead.
		visitPlansMap.put("_id", "_id");
		visitPlansMap.put("code", "code");
		visitPlansMap.put("promcode", "promcode");
		visitPlansMap.put("weeks", "weeks");
		visitPlansMap.put("date", "date");
		visitPlansMap.put("promCount", "promCount");
		callPlanMap.put("_id", "_id");
		callPlanMap.put("poiId", "poiId");
		callPlanMap.put("code", "code");
		callPlanMap.put("goods", "goods");
		callPlanMap.put("startTime", "startTime");
		callPlanMap.put("endTime", "endTime");
		callPlanMap.put("is_visit", "is_visit");
		callPlanMap.put("promotionNum", "promotionNum");
		callPlanMap.put("mark", "mark");
		callPlanMap.put("promotionTag", "promotionTag");
		workDailyMap.put("_id", "_id");
		workDailyMap.put("deviceId", "deviceId");
		workDailyMap.put("recordsId", "recordsId");
		workDailyMap.put("content", "content");
		workDailyMap.put("renderTime", "renderTime");
		workDailyMap.put("serverTime", "serverTime");
		workDailyMap.put("off_line_identification", "off_line_identification");
		photoMessageMap.put("_id", "_id");
		photoMessageMap.put("code", "code");
		photoMessageMap.put("name", "name");
		photoMessageMap.put("renderTime", "renderTime");
		photoMessageMap.put("serverTime", "serverTime");
		photoMessageMap.put("recordsId", "recordsId");
		photoMessageMap.put("off_line_identification", "off_line_identification");
		suppliesMap.put("id", "id");
		suppliesMap.put("ent_code", "ent_code");
		suppliesMap.put("code", "code");
		suppliesMap.put("name", "name");
		suppliesMap.put("name_py", "name_py");
		suppliesMap.put("type", "type");
		suppliesMap.put("is_effect", "is_effect");
		suppliesMap.put("effect_date", "effect_date");
		suppliesMap.put("total_num", "total_num");
		suppliesMap.put("inventory_num", "inventory_num");
		suppliesMap.put("customer_code", "customer_code");
		suppliesMap.put("description", "description");
		suppliesMap.put("status", "status");
		// Pairs for v30_md_deliveryman, with two numbered sets of contact fields. v30_md_customer
		// holds only contact_1_name and contact_1_tel, so contact_2_tel for the customer table
		// returns null.
		deliverymanMap.put("id", "id");
		deliverymanMap.put("ent_code", "ent_code");
		deliverymanMap.put("code", "code");
		deliverymanMap.put("name", "name");
		deliverymanMap.put("name_py", "name_py");
		deliverymanMap.put("contact_1_name", "contact_1_name");
		deliverymanMap.put("contact_1_title", "contact_1_title");
		deliverymanMap.put("contact_1_tel", "contact_1_tel");
		deliverymanMap.put("contact_2_name", "contact_2_name");
		deliverymanMap.put("contact_2_title", "contact_2_title");
		deliverymanMap.put("contact_2_tel", "contact_2_tel");
		deliverymanMap.put("province_code", "province_code");
		deliverymanMap.put("city_code", "city_code");
		deliverymanMap.put("county_code", "county_code");
		deliverymanMap.put("address", "address");
		deliverymanMap.put("description", "description");
		deliverymanMap.put("customer_code", "customer_code");
		deliverymanMap.put("status", "status");
		organizationMap.put("id", "id");
		organizationMap.put("code", "code");
		organizationMap.put("deviceId", "deviceId");
		organizationMap.put("parentCode", "parentCode");
		organizationMap.put("name", "name");
		organizationMap.put("name_py", "name_py");
		organizationMap.put("isOwner", "isOwner");
		organizationMap.put("telphone", "telphone");
		organizationMap.put("isEmployee", "isEmployee");
		organizationMap.put("createon", "createon");
		organizationMap.put("status", "status");
		organizationMap.put("lastupdateon", "lastupdateon");
		organizationMap.put("isBundled", "isBundled");
		// Keyed by _id like the other record tables. The ixnofen_visit_tb_id column is passed
		// through unchanged.
		xmlRecordsMap.put("_id", "_id");
		xmlRecordsMap.put("file_path", "file_path");
		xmlRecordsMap.put("create_time", "create_time");
		xmlRecordsMap.put("off_line_identification", "off_line_identification");
		xmlRecordsMap.put("serverTime", "serverTime");
		xmlRecordsMap.put("ixnofen_visit_tb_id", "ixnofen_visit_tb_id");
		xmlRecordsMap.put("module_id", "module_id");
		xmlRecordsMap.put("recordsId", "recordsId");
		xmlRecordsMap.put("name", "name");
		// Pairs for v30_bd_promotion_supplies. The two keys that begin with other tables' prefixes
		// are passed through unchanged, like the rest.
		promotionSuppliesMap.put("id", "id");
		promotionSuppliesMap.put("code", "code");
		promotionSuppliesMap.put("name_py", "name_py");
		promotionSuppliesMap.put("v30_bd_promotion_code", "v30_bd_promotion_code");
		promotionSuppliesMap.put("v30_md_supplies_code", "v30_md_supplies_code");
		promotionSuppliesMap.put("count", "count");
		promotionSuppliesMap.put("photo", "photo");
		promotionSuppliesMap.put("amount", "amount");
		promotionSuppliesMap.put("customer_code", "customer_code");
		photoMessageDlMap.put("_id", "_id");
		photoMessageDlMap.put("photo_msg_id", "photo_msg_id");
		photoMessageDlMap.put("description", "description");
		photoMessageDlMap.put("picPath", "picPath");
		photoMessageDlMap.put("picName", "picName");
		photoMessageDlMap.put("category", "category");
		photoMessageDlMap.put("isflag", "isflag");
		areaMap.put("id", "id");
		areaMap.put("code", "code");
		areaMap.put("parentCode", "parentCode");
		areaMap.put("name", "name");
		areaMap.put("levels", "levels");
		areaMap.put("is_leaf", "is_leaf");
		areaMap.put("description", "description");
		areaMap.put("status", "status");
		workplanMap.put("id", "id");
		workplanMap.put("code", "code");
		workplanMap.put("plan_date", "plan_date");
		workplanMap.put("name", "name");
		workplanMap.put("category", "category");
		workplanMap.put("work_start_time", "work_start_time");
		workplanMap.put("work_end_time", "work_end_time");
		workplanMap.put("work_duration", "work_duration");
		workplanMap.put("work_status", "work_status");
		workplanMap.put("records", "records");
		workplanMap.put("work_detail_temp", "work_detail_temp");
		planItemMap.put("id", "id");
		planItemMap.put("code", "code");
		planItemMap.put("name", "name");
		planItemMap.put("new_content", "new_content");
		planItemMap.put("work_content", "work_content");
		
		// Pairs for v30_bd_workplan_details_xml, stored in selfVisitHistoryMap.
		selfVisitHistoryMap.put("id", "id");
		selfVisitHistoryMap.put("code", "code");
		selfVisitHistoryMap.put("type", "type");
		selfVisitHistoryMap.put("item_code", "item_code");
		selfVisitHistoryMap.put("create_time", "create_time");
		selfVisitHistoryMap.put("xml_content", "xml_content");
		
		workRecordsMap.put("id", "id");
		workRecordsMap.put("deviceId", "deviceId");
		workRecordsMap.put("detail_code", "detail_code");
		workRecordsMap.put("code", "code");
		workRecordsMap.put("start_time", "start_time");
		workRecordsMap.put("start_longitude", "start_longitude");
		workRecordsMap.put("start_latitude", "start_latitude");
		workRecordsMap.put("start_location_type", "start_location_type");
		workRecordsMap.put("end_time", "end_time");
		workRecordsMap.put("end_longitude", "end_longitude");
		workRecordsMap.put("end_latitude", "end_latitude");
		workRecordsMap.put("end_location_type", "end_location_type");
		workRecordsMap.put("end_flag", "end_flag");
		workRecordsMap.put("temp_work_flag", "temp_work_flag");
		
		// ixnofen_config_tb knows only three columns: id, type and value.
		configMap.put("id", "id");
		configMap.put("type", "type");
		configMap.put("value", "value");
		
		gpsMap.put("id", "id");
		gpsMap.put("longitude", "longitude");
		gpsMap.put("latitude", "latitude");
		gpsMap.put("status", "status");
		gpsMap.put("locationTime", "locationTime");
		gpsMap.put("createon", "createon");
		gpsMap.put("satelliteNum", "satelliteNum");
		gpsMap.put("radius", "radius");
		gpsMap.put("deviceId", "deviceId");
		gpsMap.put("version", "version");
		gpsMap.put("imsi", "imsi");
		gpsMap.put("locationType", "locationType");
		
		reportLocationMap.put("id", "id");
		reportLocationMap.put("parentsCode", "parentsCode");
		reportLocationMap.put("coordinate", "coordinate");
		reportLocationMap.put("name", "name");
		reportLocationMap.put("code", "code");
		reportLocationMap.put("phone", "phone");
		reportLocationMap.put("locationTime", "locationTime");
		reportLocationMap.put("geo", "geo");
		reportLocationMap.put("receiveTime", "receiveTime");
		reportLocationMap.put("status", "status");
		
		reportTrajectoryMap.put("id", "id");
		reportTrajectoryMap.put("parentsCode", "parentsCode");
		reportTrajectoryMap.put("trajectory", "trajectory");
		reportTrajectoryMap.put("deviceId", "deviceId");
		reportTrajectoryMap.put("name", "name");
		reportTrajectoryMap.put("code", "code");
		reportTrajectoryMap.put("phone", "phone");
		reportTrajectoryMap.put("locationTime", "locationTime");
		reportTrajectoryMap.put("geo", "geo");
		reportTrajectoryMap.put("receiveTime", "receiveTime");
		reportTrajectoryMap.put("trajectoryDate", "trajectoryDate");
		reportTrajectoryMap.put("updateTime", "updateTime");
		reportTrajectoryMap.put("status", "status");
		
		// The today, week and month point maps hold the same six identical pairs, so a column
		// gives the same answer for all three tables. A change meant for all three has to be
		// repeated in each map.
		todayPointMap.put("id", "id");
		todayPointMap.put("code", "code");
		todayPointMap.put("type", "type");
		todayPointMap.put("grayPoint", "grayPoint");
		todayPointMap.put("bluePoint", "bluePoint");
		todayPointMap.put("redPoint", "redPoint");
		
		weekPointMap.put("id", "id");
		weekPointMap.put("code", "code");
		weekPointMap.put("type", "type");
		weekPointMap.put("grayPoint", "grayPoint");
		weekPointMap.put("bluePoint", "bluePoint");
		weekPointMap.put("redPoint", "redPoint");
		
		monthPointMap.put("id", "id");
		monthPointMap.put("code", "code");
		monthPointMap.put("type", "type");
		monthPointMap.put("grayPoint", "grayPoint");
		monthPointMap.put("bluePoint", "bluePoint");
		monthPointMap.put("redPoint", "redPoint");
		
		// Pairs for ixnofen_issue_waring_tb. Its counters and flags, such as replyNum and
		// unReadFlag, all map to themselves.
		issueWarningMap.put("_id", "_id");
		issueWarningMap.put("deviceId", "deviceId");
		issueWarningMap.put("content", "content");
		issueWarningMap.put("renderTime", "renderTime");
		issueWarningMap.put("serverTime", "serverTime");
		issueWarningMap.put("pointType", "pointType");
		issueWarningMap.put("noticeType", "noticeType");
		issueWarningMap.put("rateRange", "rateRange");
		issueWarningMap.put("receiver", "receiver");
		issueWarningMap.put("copySend", "copySend");
		issueWarningMap.put("responseType", "responseType");
		issueWarningMap.put("titleType", "titleType");
		issueWarningMap.put("personNum", "personNum");
		issueWarningMap.put("replyNum", "replyNum");
		issueWarningMap.put("unReadFlag", "unReadFlag");
		issueWarningMap.put("unReplyNum", "unReplyNum");
		issueWarningMap.put("name", "name");
		issueWarningMap.put("recordsId", "recordsId");
		issueWarningMap.put("code", "code");
		issueWarningMap.put("codeId", "codeId");
		issueWarningMap.put("off_line_identification", "off_line_identification");
		
		issueWarningReplyMap.put("_id", "_id");
		issueWarningReplyMap.put("deviceId", "deviceId");
		issueWarningReplyMap.put("content", "content");
		issueWarningReplyMap.put("noticeType", "noticeType");
		issueWarningReplyMap.put("titleType", "titleType");
		issueWarningReplyMap.put("responseType", "responseType");
		issueWarningReplyMap.put("renderTime", "renderTime");
		issueWarningReplyMap.put("codeId", "codeId");
		issueWarningReplyMap.put("code", "code");
		issueWarningReplyMap.put("name", "name");
		issueWarningReplyMap.put("replyContent", "replyContent");
		issueWarningReplyMap.put("onlyCode", "onlyCode");
		issueWarningReplyMap.put("isReceiver", "isReceiver");
		issueWarningReplyMap.put("unRead", "unRead");
		issueWarningReplyMap.put("unReadFlag", "unReadFlag");
		issueWarningReplyMap.put("unReply", "unReply");
		
		issueWarningReplyOfflineMap.put("_id", "_id");
		issueWarningReplyOfflineMap.put("deviceId", "deviceId");
		issueWarningReplyOfflineMap.put("serverTime", "serverTime");
		issueWarningReplyOfflineMap.put("renderTime", "renderTime");
		issueWarningReplyOfflineMap.put("codeId", "codeId");
		issueWarningReplyOfflineMap.put("code", "code");
		issueWarningReplyOfflineMap.put("receiverCodes", "receiverCodes");
		issueWarningReplyOfflineMap.put("warningType", "warningType");
		issueWarningReplyOfflineMap.put("responseType", "responseType");
		issueWarningReplyOfflineMap.put("recordsId", "recordsId");
		issueWarningReplyOfflineMap.put("replyContent", "replyContent");
		issueWarningReplyOfflineMap.put("off_line_identification", "off_line_identification");
		
		// grayPointSortMap and visitSortMap hold the same six pairs. Only the table name that
		// selects them differs, so they must be edited together to stay alike.
		grayPointSortMap.put("id", "id");
		grayPointSortMap.put("industryAvgRate", "industryAvgRate");
		grayPointSortMap.put("enterpriseAvgRate", "enterpriseAvgRate");
		grayPointSortMap.put("entTotal", "entTotal");
		grayPointSortMap.put("timeType", "timeType");
		grayPointSortMap.put("entRank", "entRank");
		
		// The today, week and month visit maps share the same six identical pairs, just as the
		// point maps do.
		todayVisitMap.put("id", "id");
		todayVisitMap.put("code", "code");
		todayVisitMap.put("type", "type");
		todayVisitMap.put("allVisit", "allVisit");
		todayVisitMap.put("averageVisit", "averageVisit");
		todayVisitMap.put("allWorkDay", "allWorkDay");
		
		weekVisitMap.put("id", "id");
		weekVisitMap.put("code", "code");
		weekVisitMap.put("type", "type");
		weekVisitMap.put("allVisit", "allVisit");
		weekVisitMap.put("averageVisit", "averageVisit");
		weekVisitMap.put("allWorkDay", "allWorkDay");
		
		monthVisitMap.put("id", "id");
		monthVisitMap.put("code", "code");
		monthVisitMap.put("type", "type");
		monthVisitMap.put("allVisit", "allVisit");
		monthVisitMap.put("averageVisit", "averageVisit");
		monthVisitMap.put("allWorkDay", "allWorkDay");
		
		visitSortMap.put("id", "id");
		visitSortMap.put("industryAvgRate", "industryAvgRate");
		visitSortMap.put("enterpriseAvgRate", "enterpriseAvgRate");
		visitSortMap.put("entTotal", "entTotal");
		visitSortMap.put("timeType", "timeType");
		visitSortMap.put("entRank", "entRank");
		
		// rescentVisit is stored with this exact spelling in both customLevelMap and
		// customVisitMap, so a differently spelled input returns null for either table.
		customLevelMap.put("id", "id");
		customLevelMap.put("custCode", "custCode");
		customLevelMap.put("custLevel", "custLevel");
		customLevelMap.put("rescentVisit", "rescentVisit");
		
		customVisitPieMap.put("id", "id");
		customVisitPieMap.put("custType", "custType");
		customVisitPieMap.put("customLevelName", "customLevelName");
		customVisitPieMap.put("custNum", "custNum");
		customVisitPieMap.put("averageVisit", "averageVisit");
		customVisitPieMap.put("newDate", "newDate");
		customVisitPieMap.put("visitdata", "visitdata");
		
		customVisitMap.put("id", "id");
		customVisitMap.put("custCode", "custCode");
		customVisitMap.put("custLevel", "custLevel");
		customVisitMap.put("lastVisitTime", "lastVisitTime");
		customVisitMap.put("custType", "custType");
		customVisitMap.put("visitNum", "visitNum");
		customVisitMap.put("rescentVisit", "rescentVisit");
		
		splashMap.put("id", "id");
		splashMap.put("url", "url");
		splashMap.put("path", "path");
		splashMap.put("force", "force");
		splashMap.put("version", "version");
		
		myRecordsMap.put("id", "id");
		myRecordsMap.put("type", "type");
		myRecordsMap.put("content", "content");
		myRecordsMap.put("createtime", "createtime");
		myRecordsMap.put("recordsId", "recordsId");
		myRecordsMap.put("requestData", "requestData");
		myRecordsMap.put("reason", "reason");
		myRecordsMap.put("functionType", "functionType");
		myRecordsMap.put("status", "status");
		
		workplanHistoryMap.put("id", "id");
		workplanHistoryMap.put("code", "code");
		workplanHistoryMap.put("customer_code", "customer_code");
		workplanHistoryMap.put("type", "type");
		workplanHistoryMap.put("date", "date");
		workplanHistoryMap.put("duration", "duration");
		workplanHistoryMap.put("agencyNum", "agencyNum");
		workplanHistoryMap.put("farmerNum", "farmerNum");
		workplanHistoryMap.put("desc", "desc");
		workplanHistoryMap.put("startTime", "startTime");
		workplanHistoryMap.put("endTime", "endTime");
		workplanHistoryMap.put("address", "address");
		workplanHistoryMap.put("deposit", "deposit");
		workplanHistoryMap.put("subjectName", "subjectName");
		
		// customerCode is renamed to code. code is not itself a key here, so code looked up for
		// v30_visit_info returns null.
		visitInfoMap.put("id", "id");
		visitInfoMap.put("customerCode", "code");
		visitInfoMap.put("visitCount", "visitCount");
		visitInfoMap.put("recentlyVisitTime", "recentlyVisitTime");
		
		visitPlanMap.put("id", "id");
		visitPlanMap.put("code", "code");
		visitPlanMap.put("planDate", "planDate");
		visitPlanMap.put("customerCodes", "customerCodes");
		
		// Only id is unchanged in the contacts pairs. cus_code returns code, name returns
		// contactsName and phone_number1 returns contactsTel.
		contactsMap.put("id", "id");
		contactsMap.put("cus_code", "code");
		contactsMap.put("name", "contactsName");
		contactsMap.put("phone_number1", "contactsTel");
		
		selfInfoMap.put("id", "id");
		selfInfoMap.put("account", "account");
		selfInfoMap.put("name", "name");
		selfInfoMap.put("code", "code");
		selfInfoMap.put("apkType", "apkType");
		selfInfoMap.put("email", "email");
		selfInfoMap.put("orgName", "orgName");
		selfInfoMap.put("photoPath", "photoPath");
		selfInfoMap.put("title", "title");
		selfInfoMap.put("entCode", "entCode");
		selfInfoMap.put("entName", "entName");
		
		routeMap.put("id", "id");
		routeMap.put("code", "code");
		routeMap.put("name", "name");
		// customerCodes returns customeCode, exactly as stored. visitPlanMap returns customerCodes
		// unchanged for v30_visitplan_tb, so the same input gives different answers for the two
		// tables.
		routeMap.put("customerCodes", "customeCode");
		
		visitAverageMap.put("id", "id");
		visitAverageMap.put("date", "date");
		visitAverageMap.put("allVisit", "allVisit");
		visitAverageMap.put("emplCount", "emplCount");
		
		customerReportMap.put("id", "id");
		customerReportMap.put("date", "date");
		customerReportMap.put("allNum", "allNum");
		customerReportMap.put("incNum", "incNum");
		customerReportMap.put("level", "level");
		
		// Only two keys and no id, so an id lookup for v40_report_customer_increase returns null.
		customerIncreaseMap.put("c_level", "c_level");
		customerIncreaseMap.put("increase_num", "increase_num");
		
		accompanyOrgMap.put("id", "id");
		accompanyOrgMap.put("code", "code");
		accompanyOrgMap.put("name", "name");
		// parentCode returns orgCode, so this table answers parentCode with a different name than
		// v30_md_area and v30_md_organization do.
		accompanyOrgMap.put("parentCode", "orgCode");
		accompanyOrgMap.put("orgName", "orgName");
		
		// apply-info pairs begin without an id and keep snake_case names, apart from employeeName
		// and flowEmpInfo, which are camelCase.
		applyInfoMap.put("employee_code", "employee_code");
		applyInfoMap.put("code", "code");
		applyInfoMap.put("type", "type");
		applyInfoMap.put("flow", "flow");
		applyInfoMap.put("leave_type", "leave_type");
		applyInfoMap.put("start_time", "start_time");
		applyInfoMap.put("end_time", "end_time");
		applyInfoMap.put("reason", "reason");
		applyInfoMap.put("out_address", "out_address");
		applyInfoMap.put("out_day_num", "out_day_num");
		applyInfoMap.put("out_hour_num", "out_hour_num");
		applyInfoMap.put("photo", "photo");
		applyInfoMap.put("flow_state", "flow_state");
		applyInfoMap.put("ent_code", "ent_code");
 		applyInfoMap.put("createon", "createon");
		applyInfoMap.put("createby", "createby");
		applyInfoMap.put("updateon", "updateon");
		applyInfoMap.put("updateby", "updateby");
		applyInfoMap.put("employeeName", "employeeName");
		applyInfoMap.put("flowEmpInfo", "flowEmpInfo");
 		
		applyProcessInfoMap.put("code", "code");
		applyProcessInfoMap.put("ent_code", "ent_code");
		applyProcessInfoMap.put("examine_code", "examine_code");
		applyProcessInfoMap.put("state", "state");
		applyProcessInfoMap.put("remark", "remark");
		applyProcessInfoMap.put("employee_code", "employee_code");
		applyProcessInfoMap.put("createon", "createon");
		applyProcessInfoMap.put("createby", "createby");
		applyProcessInfoMap.put("updateon", "updateon");
		applyProcessInfoMap.put("updateby", "updateby");
		applyProcessInfoMap.put("transfer_examine_code", "transfer_examine_code");
		applyProcessInfoMap.put("employeeName", "employeeName");
		
		refCustomerEmployeeMap.put("id", "id");
		// Upper-case keys here return lower-case names, for example EMPLOYEE_CODE returns
		// employee_code.
		refCustomerEmployeeMap.put("EMPLOYEE_CODE", "employee_code");
		refCustomerEmployeeMap.put("CUSTOMER_CODE", "customer_code");
		
		customerInfoMap.put("id", "id");
		customerInfoMap.put("visit_createon", "visit_createon");
		customerInfoMap.put("visit_emp_code", "visit_emp_code");
		customerInfoMap.put("dynamic_createon", "dynamic_createon");
		customerInfoMap.put("dynamic_emp_code", "dynamic_emp_code");
		customerInfoMap.put("dynamic_type", "dynamic_type");
		
		customerTopMap.put("customer_code", "customer_code");
		// updateon is answered with createon, while customer_code keeps its name.
		customerTopMap.put("updateon", "createon");
		
		selfVisitHistoryMapAlt.put("employeeCode", "employeeCode");
		selfVisitHistoryMapAlt.put("visitCode", "visitCode");
		selfVisitHistoryMapAlt.put("customerCode", "customerCode");
		selfVisitHistoryMapAlt.put("visitStatus", "visitStatus");
		selfVisitHistoryMapAlt.put("planDate", "planDate");
		selfVisitHistoryMapAlt.put("visitDate", "visitDate");
		selfVisitHistoryMapAlt.put("isTemp", "isTemp");
		
		plugRecordMap.put("id", "id");
		plugRecordMap.put("type", "type");
		plugRecordMap.put("name", "name");
		// Both plug_ keys drop their prefix on lookup, while id, type and name map to themselves.
		plugRecordMap.put("plug_url", "url");
		plugRecordMap.put("plug_icon", "icon");
		
		entStatusMap.put("id", "id");
		entStatusMap.put("businessType", "businessType");
		entStatusMap.put("statusCode", "statusCode");
		entStatusMap.put("statusName", "statusName");
		
		taskManagerMap.put("id", "id");
		taskManagerMap.put("code", "code");
		taskManagerMap.put("createon", "createon");
		// From here the camelCase keys return snake_case names. Some also change wording:
		// employeeStatus returns employee_state, execEmpArr returns execute_emp_info and
		// customerCode returns ref_customer_code. id, code, createon, title, type and status map
		// to themselves.
		taskManagerMap.put("employeeCode", "employee_code");
		taskManagerMap.put("employeeName", "employee_name");
		taskManagerMap.put("employeeStatus", "employee_state");
		taskManagerMap.put("title", "title");
		taskManagerMap.put("planTime", "plan_time");
		taskManagerMap.put("customerCode", "ref_customer_code");
		taskManagerMap.put("customerName", "ref_customer_name");
		taskManagerMap.put("flowStatus", "flow_status");
		taskManagerMap.put("taskDescribe", "task_describe");
		taskManagerMap.put("execEmpArr", "execute_emp_info");
		taskManagerMap.put("taskBatchCode", "task_batch_code");
		taskManagerMap.put("operationStatus", "operation_status");
		taskManagerMap.put("type", "type");
		taskManagerMap.put("status", "status");
		taskManagerMap.put("taskContent", "task_content");
		
		customerFollowMap.put("id", "id");
		customerFollowMap.put("createon", "createon");
		customerFollowMap.put("customer_code", "customer_code");
		customerFollowMap.put("is_follow", "is_follow");
		customerFollowMap.put("updateon", "updateon");
		
	}

	/**
	 * Returns the name stored for columnName in the map chosen by tableName, or null. tableName
	 * must not be null, because the first comparison calls equals on it and would throw
	 * NullPointerException. A null columnName fails every containsKey check, since no map holds a
	 * null key, and ends at return null.
	 */
	public String getColumnName(String tableName, String columnName) {
		
		// Each branch needs both an exact, case-sensitive table match and the key. If the table
		// matches but the key is missing, the chain moves on, but no later branch can match
		// because every table name listed is different. The call therefore ends at return null.
		// Example: ("ixnofen_visit_tb", "id") returns null, while ("ixnofen_visit_tb", "_id")
		// returns "_id".
		if ((tableName.equals("tsclient_records")) && recordsMap.containsKey(columnName)) {
			// containsKey was checked first and no stored value is null, so a branch that is taken
			// always returns a non-null name.
			return recordsMap.get(columnName);
		} else if ((tableName.equals("ixnofen_downThread_tb")) && downThreadMap.containsKey(columnName)) {
			return downThreadMap.get(columnName);
		} else if ((tableName.equals("v30_md_customer")) && customerMap.containsKey(columnName)) {
			// Example: ("v30_md_customer", "is_mark") returns "is_label", and ("v30_md_customer",
			// "name") returns "name".
			return customerMap.get(columnName);
		} else if ((tableName.equals("v30_md_product")) && productMap.containsKey(columnName)) {
			return productMap.get(columnName);
		} else if ((tableName.equals("v30_md_ent_dictionary")) && entDictionaryMap.containsKey(columnName)) {
			return entDictionaryMap.get(columnName);
		} else if ((tableName.equals("ixnofen_notice_tb")) && noticeMap.containsKey(columnName)) {
			return noticeMap.get(columnName);
		} else if ((tableName.equals("t_layers")) && layersMap.containsKey(columnName)) {
			return layersMap.get(columnName);
		} else if ((tableName.equals("ixnofen_visit_tb")) && visitMap.containsKey(columnName)) {
			return visitMap.get(columnName);
		} else if ((tableName.equals("ixnofen_attendance_tb")) && attendanceMap.containsKey(columnName)) {
			return attendanceMap.get(columnName);
		} else if ((tableName.equals("ixnofen_order_tb")) && orderMap.containsKey(columnName)) {
			return orderMap.get(columnName);
		} else if ((tableName.equals("ixnofen_promotions_tb")) && promotionsMap.containsKey(columnName)) {
			return promotionsMap.get(columnName);
		} else if ((tableName.equals("ixnofen_proexecute_tb")) && proExecuteMap.containsKey(columnName)) {
			return proExecuteMap.get(columnName);
		} else if ((tableName.equals("ixnofen_visitplans_tb")) && visitPlansMap.containsKey(columnName)) {
			return visitPlansMap.get(columnName);
		} else if ((tableName.equals("ixnofen_callplan_tb")) && callPlanMap.containsKey(columnName)) {
			return callPlanMap.get(columnName);
		} else if ((tableName.equals("ixnofen_workdaily_tb")) && workDailyMap.containsKey(columnName)) {
			return workDailyMap.get(columnName);
		} else if ((tableName.equals("ixnofen_photoMessage_tb")) && photoMessageMap.containsKey(columnName)) {
			return photoMessageMap.get(columnName);
		} else if ((tableName.equals("v30_md_supplies")) && suppliesMap.containsKey(columnName)) {
			return suppliesMap.get(columnName);
		} else if ((tableName.equals("v30_md_deliveryman")) && deliverymanMap.containsKey(columnName)) {
			return deliverymanMap.get(columnName);
		} else if ((tableName.equals("v30_md_organization")) && organizationMap.containsKey(columnName)) {
			return organizationMap.get(columnName);
		} else if ((tableName.equals("v30_md_xml_records")) && xmlRecordsMap.containsKey(columnName)) {
			return xmlRecordsMap.get(columnName);
		} else if ((tableName.equals("v30_bd_promotion_supplies")) && promotionSuppliesMap.containsKey(columnName)) {
			return promotionSuppliesMap.get(columnName);
		} else if ((tableName.equals("ixnofen_photoMessage_tb_dl")) && photoMessageDlMap.containsKey(columnName)) {
			return photoMessageDlMap.get(columnName);
		} else if ((tableName.equals("v30_md_area")) && areaMap.containsKey(columnName)) {
			return areaMap.get(columnName);
		}  else if ((tableName.equals("v30_bd_workplan")) && workplanMap.containsKey(columnName)) {
			return workplanMap.get(columnName);	
		}  else if ((tableName.equals("v30_bd_plan_item")) && planItemMap.containsKey(columnName)) {
			return planItemMap.get(columnName);	
		}  else if ((tableName.equals("v30_bd_workplan_details_xml")) && selfVisitHistoryMap.containsKey(columnName)) {
			return selfVisitHistoryMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_workrecords_tb")) && workRecordsMap.containsKey(columnName)) {
			return workRecordsMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_config_tb")) && configMap.containsKey(columnName)) {
			return configMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_gps_db")) && gpsMap.containsKey(columnName)) {
			return gpsMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_report_location_tb")) && reportLocationMap.containsKey(columnName)) {
			return reportLocationMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_report_trajectory_tb")) && reportTrajectoryMap.containsKey(columnName)) {
			return reportTrajectoryMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_today_point_tb")) && todayPointMap.containsKey(columnName)) {
			return todayPointMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_week_point_tb")) && weekPointMap.containsKey(columnName)) {
			return weekPointMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_month_point_tb")) && monthPointMap.containsKey(columnName)) {
			return monthPointMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_issue_waring_tb")) && issueWarningMap.containsKey(columnName)) {
			return issueWarningMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_issue_waring_reply_tb")) && issueWarningReplyMap.containsKey(columnName)) {
			return issueWarningReplyMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_issue_waring_reply_offline_tb")) && issueWarningReplyOfflineMap.containsKey(columnName)) {
			return issueWarningReplyOfflineMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_graypoint_sort_tb")) && grayPointSortMap.containsKey(columnName)) {
			return grayPointSortMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_today_visit_tb")) && todayVisitMap.containsKey(columnName)) {
			return todayVisitMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_week_visit_tb")) && weekVisitMap.containsKey(columnName)) {
			return weekVisitMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_month_visit_tb")) && monthVisitMap.containsKey(columnName)) {
			return monthVisitMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_visit_sort_tb")) && visitSortMap.containsKey(columnName)) {
			return visitSortMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_custom_level_tb")) && customLevelMap.containsKey(columnName)) {
			return customLevelMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_custom_visit_pie")) && customVisitPieMap.containsKey(columnName)) {
			return customVisitPieMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_custom_visit_tb")) && customVisitMap.containsKey(columnName)) {
			return customVisitMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_splash_tb")) && splashMap.containsKey(columnName)) {
			return splashMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_my_records")) && myRecordsMap.containsKey(columnName)) {
			return myRecordsMap.get(columnName);	
		}  else if ((tableName.equals("ixnofen_workplan_history")) && workplanHistoryMap.containsKey(columnName)) {
			return workplanHistoryMap.get(columnName);	
		}  else if ((tableName.equals("v30_visit_info")) && visitInfoMap.containsKey(columnName)) {
			return visitInfoMap.get(columnName);	
		}  else if ((tableName.equals("v30_visitplan_tb")) && visitPlanMap.containsKey(columnName)) {
			return visitPlanMap.get(columnName);	
		}  else if ((tableName.equals("v30_md_contacts")) && contactsMap.containsKey(columnName)) {
			return contactsMap.get(columnName);	
		}  else if ((tableName.equals("talnodex_self_info")) && selfInfoMap.containsKey(columnName)) {
			return selfInfoMap.get(columnName);	
		} else if ((tableName.equals("ixnofen_route")) && routeMap.containsKey(columnName)) {
			return routeMap.get(columnName);	
		}  else if ((tableName.equals("v40_visit_average")) && visitAverageMap.containsKey(columnName)) {
			return visitAverageMap.get(columnName);	
		}  else if ((tableName.equals("v40_customer_report")) && customerReportMap.containsKey(columnName)) {
			return customerReportMap.get(columnName);	
		}  else if ((tableName.equals("v40_report_customer_increase")) && customerIncreaseMap.containsKey(columnName)) {
			return customerIncreaseMap.get(columnName);	
		}  else if ((tableName.equals("v40_accompany_org")) && accompanyOrgMap.containsKey(columnName)) {
			return accompanyOrgMap.get(columnName);	
		}  else if ((tableName.equals("v40_apply_info")) && applyInfoMap.containsKey(columnName)) {
			return applyInfoMap.get(columnName);	
		}  else if ((tableName.equals("v40_apply_process_info")) && applyProcessInfoMap.containsKey(columnName)) {
			return applyProcessInfoMap.get(columnName);	
		}  else if ((tableName.equals("v30_ref_customer_employee")) && refCustomerEmployeeMap.containsKey(columnName)) {
			// Example: ("v30_ref_customer_employee", "CUSTOMER_CODE") returns "customer_code",
			// while the lower-case input returns null.
			return refCustomerEmployeeMap.get(columnName);	
		}  else if ((tableName.equals("v40_customer_info")) && customerInfoMap.containsKey(columnName)) {
			return customerInfoMap.get(columnName);	
		}  else if ((tableName.equals("v40_customer_top")) && customerTopMap.containsKey(columnName)) {
			return customerTopMap.get(columnName);	
		} else if ((tableName.equals("v40_self_visit_history")) && selfVisitHistoryMapAlt.containsKey(columnName)) {
			return selfVisitHistoryMapAlt.get(columnName);	
		} else if ((tableName.equals("v40_plug_record")) && plugRecordMap.containsKey(columnName)) {
			return plugRecordMap.get(columnName);	
		} else if ((tableName.equals("v30_ent_status")) && entStatusMap.containsKey(columnName)) {
			return entStatusMap.get(columnName);	
		} else if ((tableName.equals("v43_task_manager_tb")) && taskManagerMap.containsKey(columnName)) {
			return taskManagerMap.get(columnName);	
		} else if ((tableName.equals("v43_customer_follow")) && customerFollowMap.containsKey(columnName)) {
			return customerFollowMap.get(columnName);	
		} 
		// Reached for a table that is not listed, for a column missing from the chosen table's map
		// and for a null columnName, so callers need to handle a null result.
		return null;
	}
}
