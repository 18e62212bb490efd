/*
 * Turns the approval rows in a sync response into reminder cards in
 * v40_communication_remind_table. Each card is keyed by the approval code in expand1. Only rows
 * created by another employee are kept, and their time is taken from updateon or, when that is
 * empty, from createon. For each such row, every stored ApproveRemindData card is read and the
 * row's code is matched against the code decoded from each card's jsondata. A match updates that
 * card and no match inserts a new one. An EventBus event of type 1013 is posted at the end in
 * every case.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.DataCenter.DataModel.ApproveRemindData;
import com.talnodex.DataCenter.DataModel.RemindData;
import com.talnodex.application.SOSApplication;
import com.talnodex.log.Logger;
import com.talnodex.messages.EventBusObject;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.db.DbOperator;
import com.talnodex.util.DateUtils2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ApproveCardSync {
	private Context context;
	private String selfCode;// 自身的employeecode
	private String logTag="SyncApproveCardData";

	public ApproveCardSync(Context context) {
		this.context = context;
		selfCode = new ApplyManager(context).getMyEmpCode();
	}

	public void handleCardData(JsonObject2 response) {
		Log.i("Test", "开始卡片数据的处理...");
		if (response.has("examine")) {
				try {
					String code = "";
					JsonObject2 examine = response.getJsonObject("examine");
					if (!examine.isNull("data")) {
						JsonArray applyRows = examine.getJsonArray("data");
						// An exception on any row, such as a missing "code" or a non-numeric time,
						// is caught outside the loop and ends processing of the remaining rows.
						for (int i = 0; i < applyRows.length(); i++) {
							JsonObject2 applyRow = applyRows.getJsonObject(i);
							if (applyRow.has("employee_code")) {
								String createBy = applyRow.get("employee_code").toString();
								Logger.info(logTag, "1 mSelfCode="+selfCode+" createby="+createBy);
								if (TextUtils.isEmpty(selfCode)||selfCode.equals(createBy))
									continue;
								//不是自己创建的，否则不提醒
								code = applyRow.get("code").toString();
								String updateTime=applyRow.get("updateon").toString();
								String createTime=applyRow.get("createon").toString();
								Logger.info(logTag, "2 code="+code);
								String time="";//取updateon
								if(!TextUtils.isEmpty(updateTime))
								    time=updateTime;
								else//取createon
									time=createTime;
								// Long.parseLong needs the time as whole milliseconds, because it
								// is later passed to Calendar.setTimeInMillis.
								saveApproveRemind(code,Long.parseLong(time));
								
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		//发送事件通知
		EventBusObject ebo=new EventBusObject();
		// Posted even when "examine" is absent or processing failed, so listeners are told on
		// every call.
		ebo.setType(1013);
		EventBus.getDefault().post(ebo);
	}

	private void saveApproveRemind(String code,long time){
		//第一步,去数据库查询数据
		List<RemindData> dataArry=queryRemindData("ApproveRemindData");
		// With no stored cards, the card is inserted directly with the description "[审批信息]"; the
		// other branch uses "[审批]".
		if(dataArry==null||dataArry.size()<=0){
			Logger.info(logTag, "6 insert code="+code);
			//插入数据库

			ApproveRemindData data=new ApproveRemindData();
			data.setTime(time);
			Calendar c=Calendar.getInstance();
			c.setTimeInMillis(time);
			// The date column comes from DateUtils2.calendarDayStart applied to the same time, and
			// updateRemindData later matches on it.
			data.setDate(DateUtils2.calendarDayStart(c));
			data.setSubType("ApproveRemindData");
			data.setCode(code);
		    data.setIsRead(0);
		    data.setIsShow(1);
		    data.setDesc("[审批信息]");
		    String jsondata=data.toJson(data);
		    data.putJsonData(jsondata);
		    insertRemindData(data,code);
		}else{
			//比较code与 jsondata的code是否一致
			boolean found=false;//相同
			for(int i=0;i<dataArry.size();i++){
				RemindData rd=dataArry.get(i);
				String jsonData=rd.getData();
				Logger.info(logTag, "3 jsonData="+jsonData);
				ApproveRemindData storedData=rd.fromJson(jsonData, ApproveRemindData.class);
			    String dCode=storedData.getCode();
			    Logger.info(logTag, "4 dCode="+dCode);
				// The search stops at the first stored card whose decoded code equals this code.
				if(code.equals(dCode)){
					found=true;
					break;
				}
			}
			ApproveRemindData data=new ApproveRemindData();
			data.setTime(time);
			Calendar c=Calendar.getInstance();
			c.setTimeInMillis(time);
			data.setDate(DateUtils2.calendarDayStart(c));
			data.setSubType("ApproveRemindData");
			data.setCode(code);
		    data.setIsRead(0);
		    data.setIsShow(1);
		    data.setDesc("[审批]");
		    String jsondata=data.toJson(data);
		    data.putJsonData(jsondata);
		    Logger.info(logTag, "5 flag="+found);
		    // The update matches date, subtype and code, so it changes a stored card only when
		    // that card's date equals the date computed here from the new time.
		    if(found)
		    	updateRemindData(data,code);//执行数据更新。
		    else
		    	insertRemindData(data,code);
		}
	}
	/**
	 * 添加RemindData数据
	 * */
	public void insertRemindData(RemindData data,String code){	
		Logger.info(logTag, "insertRemindDataToDB");
		try{
			DbOperator dbo=DbOperator.getInstance(SOSApplication.getAppContext());
			ContentValues values = new ContentValues();
			// type is not set in saveApproveRemind, so whatever ApproveRemindData gives by default
			// is stored.
			values.put("type", data.getType());
			values.put("subtype", data.getSubType());
			values.put("time", data.getTime());
			values.put("date", data.getDate());
			values.put("isread", data.getIsRead());
			values.put("isshow", data.getIsShow());
			values.put("desc", data.getDesc());
			values.put("jsondata", data.getData());
			values.put("expand1", code);//作为唯一标识
			// expand2 gets the four-letter text "null", not an SQL NULL.
			values.put("expand2", "null");
			dbo.insert("v40_communication_remind_table", null, values);
			Logger.info(logTag, "插入cardData数据...");
		}catch(Exception e){
			// Failures are only printed, so a failed insert leaves no card and the caller is not
			// told.
			e.printStackTrace();
		}	
	}
	
	/**
	 * 更新卡片数据
	 * 按同一天、同一类型并且同一code更新。
	 * */
	
	public void updateRemindData(RemindData data,String code){
		Logger.info(logTag, "updateRemindDataToDB");
		try{
			DbOperator dbo=DbOperator.getInstance(SOSApplication.getAppContext());
			ContentValues values = new ContentValues();
			values.put("type", data.getType());
			values.put("subtype", data.getSubType());
			values.put("time", data.getTime());
			values.put("date", data.getDate());
			values.put("isread", data.getIsRead());
			values.put("isshow", data.getIsShow());
			values.put("desc", data.getDesc());
			values.put("jsondata", data.getData());
			values.put("expand1", code);//value
			values.put("expand2", "null");
			String where="date=? and subtype=? and expand1=?";
			// The date is bound as text through +"", and the row must match it together with
			// subtype and code.
			String[] whereArgs=new String[]{data.getDate()+"",
					data.getSubType(),code};
			dbo.update("v40_communication_remind_table", values, where, whereArgs);
			Logger.info(logTag, "卡片数据更新成功...");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/*
	 * 从RemindData数据库中读取cardData数据
	 * */
	public List<RemindData> queryRemindData(String subType){
		Cursor cs=null;
		DbOperator dbo=DbOperator.getInstance(SOSApplication.getAppContext());
		List<RemindData> dataArry=new ArrayList<RemindData>();
		try{
			// 转义单引号，防止SQL注入
			String safeSubType=subType==null?null:subType.replace("'", "''");
			// Only date, jsondata and expand1 are read; the other RemindData fields keep their
			// defaults. saveApproveRemind uses only jsondata from these rows.
			String sql="select date,jsondata,expand1 from v40_communication_remind_table where subtype='"+safeSubType+"'";
			cs=dbo.rawQuery(sql);
			// No matching rows give an empty list, never null; after an exception the rows read so
			// far are still returned.
			while(cs.moveToNext()){
				RemindData data=new RemindData();
				data.setDate(cs.getLong(cs.getColumnIndex("date")));
				data.putJsonData(cs.getString(cs.getColumnIndex("jsondata")));
				data.setExpand1(cs.getString(cs.getColumnIndex("expand1")));
				dataArry.add(data);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// The cursor is closed in finally, so it is released even when reading fails.
			if(cs!=null)
				cs.close();
		}
		return dataArry;
	}
}
