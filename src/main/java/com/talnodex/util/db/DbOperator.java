/*
 * Wraps one SQLiteDatabase opened through DatabaseHelper, and a static map shares one wrapper per
 * database name. getInstance keys that map by the current account's GPS database name, and
 * getInstanceByName keys it by an explicit name. Both open at version 432 and open the database
 * for writing as soon as the wrapper is built. Each query and write first reopens the handle if
 * close() was called. When no handle exists, they return null, zero or nothing without doing any
 * work. applyChanges applies batched inserts, updates and deletes for several tables in one
 * transaction, and initTableRecords seeds the tsclient_records table.
 */
package com.talnodex.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.util.PreferenceHelper;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DbOperator
{
	/**
	 * This handle is replaced by reopenIfClosed after close(). It is null only after the private
	 * no-argument constructor, and every method checks it before touching the database.
	 */
	private SQLiteDatabase database = null;

	private DatabaseHelper  openHelper = null;
	
	/**
	 * Cache of wrappers keyed by database name. It is read and written only inside the
	 * synchronized static methods.
	 */
	private static Map<String,DbOperator> instances=new HashMap<String,DbOperator>();

	private String dbName=null;

	private DbOperator() {}
	
	/**
	 * Opens the database for writing immediately rather than on first use. The name is kept only
	 * for toString.
	 */
	public DbOperator(Context context, String dbName, int ver)
	{
		openHelper =
				new DatabaseHelper(context, dbName, null, ver);

		database = openHelper.getWritableDatabase();
		this.dbName=dbName;
	}

	/**
	 * The key comes from the current account, so switching accounts gives a different wrapper. The
	 * previous account's wrapper stays in the map until it is removed.
	 */
	public static synchronized DbOperator getInstance(Context context){
		
		String key=ApiUrls.getGpsDbName(PreferenceHelper.getCurrentAccountFromContext(context));
		
		DbOperator ret=instances.get(key);
		if(ret==null){
			ret=new DbOperator(context,ApiUrls.getGpsDbName(PreferenceHelper.getCurrentAccountFromContext(context)),432);
			instances.put(key, ret);
		}
		return ret;
	}
	
	/**
	 * Shares the same map as getInstance. Asking by name for the current account's GPS database
	 * therefore returns the same wrapper that getInstance would.
	 */
	public static synchronized DbOperator getInstanceByName(Context context,String dbName){
		Logger.info("DbOperator", "to get db: "+dbName);
		DbOperator ret=instances.get(dbName);
		if(ret==null){
			ret=new DbOperator(context,dbName,432);
			instances.put(dbName, ret);
		}
		return ret;
		
	}
	/**
	 * Only forgets the wrapper and does not close its handle. A caller that needs the database
	 * closed must call close() on the wrapper itself.
	 */
	public static synchronized void removeInstance(String dbName){
		if(instances.containsKey(dbName))
			instances.remove(dbName);
	}
	
	/**
	 * Drops the current account's GPS wrapper from the cache, so the next getInstance call builds
	 * and opens a new one.
	 */
	public static synchronized void dropDatabase(Context context){
		String key=ApiUrls.getGpsDbName(PreferenceHelper.getCurrentAccountFromContext(context));
		if(instances.containsKey(key))
			instances.remove(key);
		DbUtils db=DbUtils.create(DaoConfigFactory.createConfig(context,ApiUrls.getImDbName(context)));
		db.close();
	}
	
	// 初始化数据列表
	public synchronized void initTableRecords()
	{
		// Seeding happens only when tsclient_records is empty, so calling this again on a filled
		// table adds nothing. Some id values are skipped. Every row starts with an empty
		// lastupdatetime except id 17.
		if (database != null)
		{
			Cursor cursor = rawQuery("select * from tsclient_records");
			if (cursor.getCount() == 0)
			{
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (1,'v30_md_customer','customerNewV43','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (2,'v30_md_product','productV302','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (3,'v30_md_ent_dictionary','dictionary','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (4,'ixnofen_notice_tb','noticeTitle','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (6,'ixnofen_proexecute_tb','v43PromotionExecuteList','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (7,'ixnofen_promotions_tb','v43PromotionApplyList','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (8,'ixnofen_order_tb','orderListV43','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (9,'v40_accompany_org','syncSuperOrgsInfo','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (11,'t_layers','layersInfo','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (12,'v30_md_supplies','supliesV302','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (13,'v30_md_deliveryman','deliveryManV302','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (14,'v30_md_organization','v43SyncOrganizationService','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (15,'v30_bd_promotion_supplies','promSupplies','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (16,'v30_ent_mobile_config','mobieConfig','','0')");

                // Unlike the other rows, this one starts with the current time in milliseconds as
                // its lastupdatetime, stored as text inside the quoted literal.
                execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (17,'v30_md_area','area','"
                        + System.currentTimeMillis() + "','0')");

				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (18,'ixnofen_config_tb','config','','0')");
				
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (20,'ixnofen_report_location_tb','v40ReportLocation','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (21,'ixnofen_report_trajectory_tb','reportTrajectoryNew','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (22,'ixnofen_today_point_tb','locationToday','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (23,'ixnofen_week_point_tb','locationWeek','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (24,'ixnofen_month_point_tb','locationMonth','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (25,'ixnofen_graypoint_sort_tb','greyPointRate','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (26,'ixnofen_issue_waring_tb','issueNotice','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (27,'ixnofen_issue_waring_reply_tb','acceptNotice','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (28,'ixnofen_today_visit_tb','visitYesterday','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (29,'ixnofen_week_visit_tb','visitWeek','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (30,'ixnofen_month_visit_tb','visitMonth','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (31,'ixnofen_visit_sort_tb','visitRate','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (32,'v30_bd_workplan','workList','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (33,'v30_bd_plan_item','workType','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (34,'v30_bd_workplan_details_xml','workInfo','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (36,'ixnofen_workplan_history','historyList','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (37,'v40_customer_info','syncCustomDynamic','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (38,'v30_visitplan_tb','v40SyncVisitPlan','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (39,'v30_md_contacts','contactsV40','','0')");

				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (40,'talnodex_self_info','syncEmplInfo','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (41,'ixnofen_route','v40SyncVisitRoute','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (42,'v40_visit_average','visitAverageV40','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (43,'v40_customer_report','v40CustRptService','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (44,'v40_apply_info','syncApprovalInfo','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (45,'v40_report_customer_increase','V40CustRptMonthIncrseaseService','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (46,'v30_ref_customer_employee','v43SyncEmplCustomRef','','0')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (47,'v40_customer_top','syncCustomeTopRef','','1')");
                execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (49,'v30_ent_status','v43SyncExamineStatusService','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (50,'v43_task_manager_tb','syncWorkTaskV433','','1')");
				execSql("insert into tsclient_records (id,tablename,type,lastupdatetime,flag) values (51,'v43_customer_follow','syncCustomeFollowRef','','1')");

			}
			cursor.close();
		}
	}

	public void execSql(String sql)
	{
		if (database != null)
		{
			// reopenIfClosed runs before the statement so the wrapper keeps working after close().
			// The same step comes first in every query and write below.
			reopenIfClosed();
			database.execSQL(sql);
		}
	}
	
	/**
	 * changes maps a table name to an operation code, which maps to that operation's rows. All
	 * tables in the batch share one transaction.
	 */
	public void applyChanges(Map<String,HashMap<String,ArrayList<ContentValues>>> changes){
		if(database==null)
			return ;
		
		reopenIfClosed();
		database.beginTransaction();
		try{
			for(Map.Entry<String, HashMap<String, ArrayList<ContentValues>>> e:changes.entrySet()){
				String name=e.getKey();
				HashMap<String, ArrayList<ContentValues>> ops=e.getValue();
				// operation keys: "1" insert, "2" update, "3" delete
				for(String op:ops.keySet()){
					// Codes other than the three are skipped without error. Operations within one
					// table run in the HashMap's key iteration order, not necessarily insert, then
					// update, then delete.
					if(op.equals("1")){
						insertRows(name,ops.get(op));
					}
					else if(op.equals("2")){
						updateRows(name,ops.get(op));
					}
					else if(op.equals("3")){
						deleteRows(name,ops.get(op));
					}
				}
				// If another thread is waiting for the database, this commits the work done so far
				// and starts a new transaction. A later failure then rolls back only the tables
				// handled after this point.
				database.yieldIfContendedSafely();
			}
			// This is reached only when no row operation threw. Otherwise the catch logs the error
			// and endTransaction rolls back whatever has not been committed.
			database.setTransactionSuccessful();
		}catch(Exception e){
			Logger.error("DbQperator", "sql excption");
		}finally{
			database.endTransaction();
			// Runs whether or not the transaction succeeded. It reloads the application's
			// organization data whenever the batch included v30_md_organization.
			if(changes.containsKey("v30_md_organization")){
				SOSApplication.getInstance().loadOrganizations();
			}
		}
			
	}
	
	private void insertRows(String name,ArrayList<ContentValues> rows){
		if(database!=null){
			for(int i=0;i<rows.size();i++){
				// SQLiteDatabase.insert reports a failed row by returning -1 instead of throwing,
				// so such a row does not roll back the batch.
				database.insert(name, null, rows.get(i));
			}
		}
	}
	
	private void updateRows(String name,ArrayList<ContentValues> rows){
		if(database!=null){
			for(int i=0;i<rows.size();i++){
				// Customer rows are matched by their code column, and rows of every other table by
				// id. Each ContentValues must carry that key: for example, values with code C01
				// update the customer whose code is C01.
				if(name.equals("v30_md_customer")){
					database.update(name, rows.get(i), "code=?", 
							new String[]{rows.get(i).getAsString("code")});
				}
				else{
					database.update(name, rows.get(i), "id=?", 
						new String[]{rows.get(i).getAsString("id")});
				}
			}
		}
	}
	
	private void deleteRows(String name,ArrayList<ContentValues> rows){
		if(database!=null){
			for(int i=0;i<rows.size();i++){
				// Deletes always match on id, even for v30_md_customer. Every other value in the
				// ContentValues is ignored.
				database.delete(name, "id=?", 
						new String[]{rows.get(i).getAsString("id")});
			}
		}
	}

	public void execSqlWithArgs(String sql, Object[] args)
	{
		if (database != null)
		{
			reopenIfClosed();
			database.execSQL(sql, args);
		}
	}

	/**
	 * Returns null when there is no handle. Otherwise the caller owns the cursor and must close
	 * it.
	 */
	public Cursor rawQuery(String sql)
	{
		Cursor cursor = null;
		if (database != null)
		{
			reopenIfClosed();
			cursor = database.rawQuery(sql, null);
		}

		return cursor;
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy)
	{
		Cursor cursor = null;
		if (database == null)
		{
			return cursor;
		}

		reopenIfClosed();
		// Same null-or-cursor contract as rawQuery. The caller closes the returned cursor.
		cursor = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

		return cursor;
	}

	public Cursor queryWithLimit(String table, String[] columns, String selection, String[] selectionArgs,
								 String groupBy, String having, String orderBy, String limit) {
		Cursor cursor = null;
		if (database == null) {
			return cursor;
		}

		reopenIfClosed();
		// limit is passed as SQL text, for example "20" to return at most twenty rows.
		cursor = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy,limit);

		return cursor;
	}

	public Cursor rawQueryWithArgs(String sql, String[] args) {
		Cursor cursor = null;
		if (database == null) {
			return cursor;
		}

		reopenIfClosed();
		cursor = database.rawQuery(sql, args);

		return cursor;
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		int rows = 0;
		if (database == null) {
			return rows;
		}

		reopenIfClosed();
		// Returns 0 when there is no handle, otherwise the number of rows SQLiteDatabase reports
		// as updated.
		rows = database.update(table, values, whereClause, whereArgs);

		return rows;
	}

	public long insert(String table, String nullColumnHack, ContentValues contentValues) {
		long i = 0;
		if (database == null) {
			return i;
		}

		reopenIfClosed();
		// Returns 0 when there is no handle, otherwise the new row id, or -1 when
		// SQLiteDatabase.insert fails.
		i = database.insert(table, nullColumnHack, contentValues);

		return i;
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		int rows = 0;
		if (database == null) {
			return rows;
		}

		reopenIfClosed();
		// Returns 0 when there is no handle, otherwise the number of rows deleted.
		rows = database.delete(table, whereClause, whereArgs);

		return rows;
	}
	
	public void close(){
		if(database!=null && database.isOpen())
			database.close();
	}
	public void reopenIfClosed(){
		// Reopens through the same helper and replaces the field with the new handle.
		if(database!=null && !database.isOpen())
			database=openHelper.getWritableDatabase();
	}

	/**
	 * 查询客户名称
	 * @param customerCode 客户code
	 * @return String 名称
	 */
	public String getCustomerName(String customerCode) {
		String sql = "";
		String customerName = "";
		if (database != null) {
			sql = "select name from v30_md_customer where code=?";
			Cursor cursor = rawQueryWithArgs(sql, new String[]{String.valueOf(customerCode)});
			if (cursor != null) {
				// moveToLast picks the last matching row when several customers share a code. The
				// result stays an empty string when nothing matches or there is no handle.
				if (cursor.moveToLast()) {
					customerName = cursor.getString(cursor.getColumnIndex("name"));
				}
				cursor.close();
			}
		}
		return customerName;
	}

	/**
	 * 统计查询某表总记录数
	 *
	 * @param sql
	 * @return total
	 */
	public int getCount(String sql) {
		// Expects a query whose first column holds the count. For example, select count(*) from t
		// returning 12 gives 12. The result is 0 when there is no handle, no row or any exception,
		// and the finally block closes the cursor whenever one was returned.
		int total = 0;
		Cursor cursor = null;
		try {
			if (database == null) {
				return total;
			}
			cursor = rawQuery(sql);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					total = (int) cursor.getLong(0);
				}
			}
		} catch (Exception ex) {
			Logger.error("Test", "getCounts: " + Log.getStackTraceString(ex));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return total;
	}


	/**
	 * Synchronized on the instance like initTableRecords, so the helper's clearTables cannot
	 * interleave with seeding on the same wrapper.
	 */
	public synchronized void commit(){
		openHelper.clearTables(database);
	}

	@Override
	public String toString() {
		// Returns the name given to the public constructor, or null for a wrapper built by the
		// private one.
		return dbName;
	}
}
