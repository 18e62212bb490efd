/*
 * SQL layer over the local promotions table, reached through DbOperator. getSalesData prunes rows
 * older than seven days before the last sync, then returns all rows by descending promotionNum.
 * getSalesDataByState returns the rows for one state using a bound parameter. getStates builds the
 * filter labels, and getLastUpdateTime formats the sync time stored in tsclient_records. Each list
 * row is a map with keys code, state, createTime, promotionNum and poiName.
 */
package com.talnodex.userdefined.promotion.apply;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.talnodex.log.Logger;
import com.talnodex.sync.SyncDbTools;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <h1>自定义模块 促销申请模块的数据SQL层</h1>
 *
 */
public class PromotionsDataManager {

	private DbOperator db = null;
	private Context context = null;

	public PromotionsDataManager(Context ctx) {
		super();
		db = DbOperator.getInstance(ctx);
		context = ctx;
	}

	/**
	 * <p>获取促销申请的全部数据</p>
	 * 
	 * @return
	 */
	public ArrayList<HashMap<String, Object>> getSalesData() {
	    Logger.debug("PromotionsDataManager", "getSalesData begin");
	    
        //获取数据前，先清除7天以前的历史数据
        clearHistoryProApply();
        
		ArrayList<HashMap<String, Object>> res = new ArrayList<HashMap<String, Object>>();

		StringBuffer sb = new StringBuffer();
		sb.append("select * from ").append("ixnofen_promotions_tb");
		 sb.append(" order by ").append("promotionNum").append(" desc ");
		Cursor cursor = db.rawQueryWithArgs(sb.toString(), null);
		// A null cursor or zero rows gives an empty list, never null.
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				HashMap<String, Object> vo = new HashMap<String, Object>();
				String code = cursor.getString(cursor.getColumnIndex("code"));
				vo.put("code", code);
				vo.put("state", cursor.getString(cursor.getColumnIndex("state")));
				vo.put("createTime", cursor.getString(cursor.getColumnIndex("createTime")));
				vo.put("promotionNum", cursor.getString(cursor.getColumnIndex("promotionNum")));
				//poiName
				String name = cursor.getString(cursor.getColumnIndex("name"));
				// Rows without a stored name fall back to the customer name looked up by the row's
				// code.
				if(TextUtils.isEmpty(name)){
					vo.put("poiName", db.getCustomerName(code));
				}else{
					vo.put("poiName", name);
				}
				res.add(vo);
			}
			cursor.close();
		}
		Logger.debug("PromotionsDataManager", "getSalesData end size = " + res.size());
		return res;
	}
	
	/**
	 * <p>清除过期数据（7天以前的）</p>
	 * 
	 * @return void
	 */
	public void clearHistoryProApply(){

		Logger.debug("PromotionsDataManager", "clearHistoryProApply begin 7 days");
		SyncDbTools syncDbTools = new SyncDbTools(context);
		String lastModifieTime = syncDbTools
				.getLastUpdateTime("ixnofen_promotions_tb");
		// The sync time is a string parsed as a long; an empty string means there is no recorded
		// time, and then nothing is deleted.
		if(!"".equals(lastModifieTime)){
			 //清除7天以前的历史数据
        	DateUtils2 dateUtils = DateUtils2.getInstance();
 		    String propApplyDate = dateUtils.formatTime(Long.valueOf(lastModifieTime));
	        // SQLite modifiers move the formatted sync time to the start of its day, forward one
	        // day, then back seven. A sync at 14:30 on day 10 gives a cutoff of day 4 at 00:00,
	        // and rows created before that are deleted.
	        String deletePropApply = "delete from "+"ixnofen_promotions_tb"+" where datetime("
	        		+"createTime"+") < datetime('"+ propApplyDate 
	        		+"','start of day','1 day','-7 day')";
	        db.execSql(deletePropApply);
		}
		Logger.debug("PromotionsDataManager", "clearHistoryProApply end");
	}

	/**
	 * <p>获取某一完成状态的全部促销申请数据</p>
	 * 
	 * @param state  申请状态
	 * @return ArrayList
	 */
	public ArrayList<HashMap<String, Object>> getSalesDataByState(String state) {
	    Logger.debug("PromotionsDataManager", "getSalesData begin");
	    
		ArrayList<HashMap<String, Object>> res = new ArrayList<HashMap<String, Object>>();

		StringBuffer sb = new StringBuffer();
		sb.append("select * from ").append("ixnofen_promotions_tb");
		sb.append(" where ").append("state").append("=?");
		sb.append(" order by ").append("promotionNum").append(" desc");
		
		// 状态值作为参数绑定，不拼接进SQL
		Cursor cursor = db.rawQueryWithArgs(sb.toString(), new String[]{String.valueOf(state)});
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				HashMap<String, Object> vo = new HashMap<String, Object>();
				String code = cursor.getString(cursor.getColumnIndex("code"));
				vo.put("code", code);
				vo.put("state", cursor.getString(cursor.getColumnIndex("state")));
				vo.put("createTime", cursor.getString(cursor.getColumnIndex("createTime")));
				vo.put("promotionNum", cursor.getString(cursor.getColumnIndex("promotionNum")));
				// Unlike getSalesData, poiName here always comes from the customer lookup by code.
				vo.put("poiName", db.getCustomerName(code));
				res.add(vo);
			}
			cursor.close();
		}
		Logger.debug("PromotionsDataManager", "getSalesData end size = " + res.size());
		return res;
	}

	/**
	 * <p>获取全部促销申请状态列表</p>
	 * 
	 * @return String[]
	 */
	public String[] getStates() {
	    Logger.debug("PromotionsDataManager", "getStates begin");
	    
	    StringBuffer sb = new StringBuffer();
	    sb.append("select distinct(").append("state").append(") as state from ");
	    sb.append("ixnofen_promotions_tb");

		String[] states = null;

		Cursor cursor = db.rawQueryWithArgs(sb.toString(), null);

		if (cursor != null && cursor.getCount() > 0) {
			// One slot more than the distinct states, for the all-data label at index 0: states A
			// and B give {all-data, A, B}.
			states = new String[cursor.getCount() + 1];
			ArrayList<String> sts = new ArrayList<String>();
			while (cursor.moveToNext()) {
				sts.add(cursor.getString(cursor.getColumnIndex("state")));
			}
			states[0] = "全部数据";
			for(int i =0; i< sts.size(); i++) {
				states[i+1] = sts.get(i);
			}
			cursor.close();
			
		} else {
		    // With no rows the array holds only the no-data label, so index 0 is never the
		    // all-data label in that case.
		    states = new String[]{"无数据"};
		}
		Logger.debug("PromotionsDataManager", "getStates end states[0] = " + states[0]);
		return states;
	}
	
	
	/**
	 * Returns the stored time formatted as month, day, hour and minute. It returns an empty string
	 * when the row exists without a time, and null when there is no row.
	 */
	public String getLastUpdateTime() {
		Cursor cursor = db.query("tsclient_records", new String[] { "lastupdatetime" },
				"tablename=?", new String[] {"ixnofen_promotions_tb"}, null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			String time = cursor.getString(cursor.getColumnIndex("lastupdatetime"));
			cursor.close();
			if (TextUtils.isEmpty(time)) {
				return "";
			}
			return TimeUtils.formatMillisString(time, "MM月dd日 HH:mm");
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;
		
	}
}
