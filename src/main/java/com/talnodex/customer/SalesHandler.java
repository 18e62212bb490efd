/*
 * Reads promotions from the local table and reports them to mHandlerListener. syncPromotions
 * refreshes the table from the server when online, and SalesSyncCallback then re-reads it. loadAll
 * and loadByState start SalesLoader or SalesStateLoader threads, which call queryAll or
 * querySales. The code field is shared with those threads and with the callback, so setCode must
 * be called before a load or sync starts. Every read first runs clearHistory, so purged rows never
 * reach a result list.
 */
package com.talnodex.customer;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;

import com.talnodex.dao.SalesVo;
import com.talnodex.log.Logger;
import com.talnodex.sync.SyncDbTools;
import com.talnodex.sync.SyncRequester;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads promotion rows from ixnofen_promotions_tb and reports them to the listener as Messages.
 * When code is set, results are limited to that customer.
 */
public class SalesHandler extends BaseDao {
	/**
	 * Customer filter that the loaders and the sync callback read when they run; null means all
	 * customers.
	 */
	String code = null;

	public SalesHandler(Context context, MessageReceiver listener) {
		super(context, listener);
	}
	
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Online, SalesSyncCallback posts 1048592 with rows on success or 1048594 on failure. Offline,
	 * this method posts 1048595 at once with no obj, so the listener cannot expect a list with
	 * that code.
	 */
	public void syncPromotions() {
		Logger.debug("SalesHandler", "syncPromotionsData net begin");
		if (TimeUtils.isNetworkAvailable(mContext)) {
			SyncRequester requester = new SyncRequester(mContext);
			requester.requestTableSync("ixnofen_promotions_tb", new SalesSyncCallback(
					this));
		} else {
			Message msg = new Message();
			msg.what = 1048595;
			if (mHandlerListener != null) {
				mHandlerListener.onResult(msg);
			}
		}
	}
	
	public void loadByState(String state) {
		SalesStateLoader loader = new SalesStateLoader(this, state);
		loader.start();
	}
	
	public void loadAll() {
		SalesLoader loader = new SalesLoader(this);
		loader.start();
	}


	/**
	 * Rows are sorted by promotionNum descending. Each row costs one extra getCustomerName lookup
	 * for its code. The filter and its arguments go through as a parameterised selection.
	 */
	final List<SalesVo> querySales(String whereClause, String[] whereArgs) {
		Logger.debug("SalesHandler", "getSalesData begin");
		clearHistory();
		List<SalesVo> salesList = new ArrayList<SalesVo>();
		Cursor cursor = mDbOperator.query("ixnofen_promotions_tb", null,
				whereClause, whereArgs, null, null, "promotionNum desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SalesVo sales = new SalesVo();
				String code = cursor.getString(cursor.getColumnIndex("code"));
				sales.setCode(code);
				sales.setCustomerName(mDbOperator.getCustomerName(code));
				sales.setState(cursor.getString(cursor.getColumnIndex("state")));
				sales.setPromotionNum(cursor.getString(cursor
						.getColumnIndex("promotionNum")));
				sales.setCreateTime(cursor.getString(cursor
						.getColumnIndex("createTime")));
				salesList.add(sales);
			}
			cursor.close();
		}
		Logger.debug("SalesHandler", "getSalesData end size = " + salesList.size());
		return salesList;
	}

	/**
	 * Same row mapping as querySales, but without any filter.
	 */
	final List<SalesVo> queryAll() {
		Logger.debug("SalesHandler", "getSalesData begin");
		clearHistory();
		List<SalesVo> salesList = new ArrayList<SalesVo>();
		Cursor cursor = mDbOperator.query("ixnofen_promotions_tb", null, null,
				null, null, null, "promotionNum desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SalesVo sales = new SalesVo();
				String code = cursor.getString(cursor.getColumnIndex("code"));
				sales.setCode(code);
				sales.setCustomerName(mDbOperator.getCustomerName(code));
				sales.setState(cursor.getString(cursor.getColumnIndex("state")));
				sales.setPromotionNum(cursor.getString(cursor
						.getColumnIndex("promotionNum")));
				sales.setCreateTime(cursor.getString(cursor
						.getColumnIndex("createTime")));
				salesList.add(sales);
			}
			cursor.close();
		}
		Logger.debug("SalesHandler", "getSalesData end size = " + salesList.size());
		return salesList;
	}

	// Deletes promotions created more than 7 days before the last sync time
	private void clearHistory() {
		Logger.debug("SalesHandler", "clearHistoryProApply begin 7 days");
		String lastUpdateTime = new SyncDbTools(mContext)
				.getLastUpdateTime("ixnofen_promotions_tb");
		// An empty stored time means no sync has been recorded, so nothing is deleted. Otherwise
		// the millisecond string is formatted, and rows are removed when createTime falls before
		// the start of the day six days earlier: a last sync on day D gives D, start of day, +1
		// day, −7 days, which is day D−6 at 00:00.
		if (!"".equals(lastUpdateTime)) {
			lastUpdateTime = DateUtils2.getInstance().formatTime(
					Long.valueOf(lastUpdateTime));
			String sql = "delete from ixnofen_promotions_tb where datetime(createTime) < datetime('"
					+ lastUpdateTime + "','start of day','1 day','-7 day')";
			mDbOperator.execSql(sql);
		}
		Logger.debug("SalesHandler", "clearHistoryProApply end");
	}

	/**
	 * Returns one extra slot so that index 0 holds "全部数据" ahead of the distinct states; two
	 * distinct states give an array of length 3. An empty table gives the single entry "无数据".
	 */
	public String[] getStates() {
		Logger.debug("SalesHandler", "getStates begin");
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("select distinct(state) as state from ");
		sqlBuffer.append("ixnofen_promotions_tb");
		Cursor cursor = mDbOperator.rawQueryWithArgs(sqlBuffer.toString(), null);
		String[] states;
		if (cursor != null && cursor.getCount() > 0) {
			states = new String[cursor.getCount() + 1];
			List<String> list = new ArrayList<String>();
			while (cursor.moveToNext()) {
				list.add(cursor.getString(cursor.getColumnIndex("state")));
			}
			states[0] = "全部数据";
			for (int i = 0; i < list.size(); i++) {
				states[i + 1] = list.get(i);
			}
			cursor.close();
		} else {
			states = new String[] { "无数据" };
		}
		Logger.debug("SalesHandler", "getStates end states[0] = " + states[0]);
		return states;
	}

}
