/*
 * Reads local database tables to find people whose gray-point value is above a threshold for a
 * chosen period, and turns them into ReceiverInfo entries. The constructor gets the shared
 * DbOperator and loads the current user's code into the static employeeCode, and both queries skip
 * the current user. getGrayRangeMembers returns the flagged members themselves.
 * getGrayRangeLeaders goes from each flagged member up to the owners of its parent unit, then
 * drops any leader who is also in the member list. getOrganizationName maps a code to a name.
 */
package com.talnodex.userdefined.warings;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.talnodex.log.Logger;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GrayRangeDao {
	private Context context;
	DbOperator database;
	/**
	 * Static, so all instances share it and each new instance overwrites it.
	 */
	public static String employeeCode;
	
	public  GrayRangeDao(Context context){
		this.context = context;
		database = DbOperator.getInstance(context);
		// Must run after database is assigned, because the fallback lookup queries it.
		loadEmployeeCode(context);
	}
	
	public void loadEmployeeCode(Context context){
		employeeCode = PreferenceHelper.getInstance(context).getString("employeeCode");
		// An empty preference value falls back to the organization row whose deviceId matches the
		// current account; if no row matches, the value stays empty.
		if("".equals(employeeCode)){
			Cursor cursor = database.query("v30_md_organization", null, "deviceId=?", new String[] { PreferenceHelper.getCurrentAccountFromContext(context) }, null, null, null);
			if(cursor.moveToFirst()){
				employeeCode = cursor.getString(cursor.getColumnIndex("code"));
			}
			cursor.close();
		}
	}
	
	/**
	 * 根据时间和灰色范围获取员工名称和code
	 */
	public ArrayList<ReceiverInfo> getGrayRangeMembers(String time, String range) {
		Map<String,ReceiverInfo> nameMap_member = new HashMap<String,ReceiverInfo>();
		// When time is empty or range is not numeric, range becomes "0", so the later parseInt
		// sees digits; for example, range "abc" becomes "0", and every grayPoint above 0 is kept.
		if (TextUtils.isEmpty(time) || (!TimeUtils.isNumeric(range))) {
			range = "0";
		}
		
		ArrayList<ReceiverInfo> nameList_member = new ArrayList<ReceiverInfo>();
		String point_tb = "";
		Cursor cursor = null;
		String grayPoint = null;
		String code = null;
		// A time of "-1" returns null rather than an empty list.
		if("-1".equals(time)){
			nameList_member = null;
		}else{
			// The values "0", "1" and "2" choose the today, week and month tables; any other value
			// leaves point_tb empty, so no query runs.
			if("0".equals(time)){ //今天
				point_tb = "ixnofen_today_point_tb";
			}else if("1".equals(time)){ //本周
				point_tb = "ixnofen_week_point_tb";
			}else if("2".equals(time)){ //本月
				point_tb = "ixnofen_month_point_tb";
			}
			cursor = TextUtils.isEmpty(point_tb) ? null : database.query(point_tb, new String[] { "code", "grayPoint" }, "type=?", new String[] {"1"},
					null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					
					code = cursor.getString(cursor.getColumnIndex("code"));
					// The current user never appears as a member.
					if(employeeCode.equals(code)){
						
						continue ;
					}
					grayPoint = cursor.getString(cursor.getColumnIndex("grayPoint"));

					Logger.info("WaringDataByGrayRange", "灰点率人员code : " + code + "   range:" + range);
					// A row is dropped when its grayPoint is numeric and at most range; with range
					// "5", grayPoint "5" is dropped and "6" is kept, and an empty or non-numeric
					// grayPoint is kept.
					if (!TextUtils.isEmpty(grayPoint) && TimeUtils.isNumeric(grayPoint)
							&& Integer.parseInt(grayPoint) <= Integer.parseInt(TextUtils.isEmpty(range)?"0":range)) {
						continue;
					}
					Logger.info("WaringDataByGrayRange", "灰点率人员code 过滤之后 : " + code);
					// Only organization rows with isBundled=1 supply a name; codes without such a
					// row are left out.
					Cursor nameCursor = database.query("v30_md_organization", new String[] { "name" }, "code=? and isBundled=?",
							new String[] { code, "1" }, null, null, null);
					if(nameCursor != null && nameCursor.moveToFirst()){
						String name = nameCursor.getString(nameCursor.getColumnIndex("name"));
						Logger.info("WaringDataByGrayRange", "name:" + name);
						ReceiverInfo info = new ReceiverInfo();
						info.setReceiveCode(code);
						info.setReceiveName(name);
						// A non-numeric grayPoint is stored as "0".
						info.setGrayRange(TimeUtils.isNumeric(grayPoint)?grayPoint:"0");
						nameList_member.add(info);
						nameCursor.close();
					}
				}
				cursor.close();
			}
			
			for(Object mapKey : nameMap_member.keySet()){
				nameList_member.add(nameMap_member.get(mapKey));
			}
		}
		
		return nameList_member;
	}
	
	/**
	 * 根据时间和灰色范围获取组长的名称
	 */
	public ArrayList<ReceiverInfo> getGrayRangeLeaders(String time,String range) {
		Map<String,ReceiverInfo> nameMap_leader = new HashMap<String,ReceiverInfo>();
		// The same range normalisation as in getGrayRangeMembers.
		if (TextUtils.isEmpty(time) || (!TimeUtils.isNumeric(range))) {
			range = "0";
		}
		
		ArrayList<ReceiverInfo> nameList_leader = new ArrayList<ReceiverInfo>();
		String point_tb = "";
		Cursor cursor = null;
		String grayPoint = null;
		String code = null;
		if("-1".equals(time)){
			nameList_leader = null;
		}else{
			if("0".equals(time)){ //今天
				point_tb = "ixnofen_today_point_tb";
			}else if("1".equals(time)){ //本周
				point_tb = "ixnofen_week_point_tb";
			}else if("2".equals(time)){ //本月
				point_tb = "ixnofen_month_point_tb";
			}
			cursor =database.query(point_tb, new String[] { "code", "grayPoint" }, "type='1'", null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					code = cursor.getString(cursor.getColumnIndex("code"));
					grayPoint = cursor.getString(cursor.getColumnIndex("grayPoint"));
					ReceiverInfo info;
					// The inverse of the member filter: a row goes on when its grayPoint is empty,
					// non-numeric or above range.
					if (TextUtils.isEmpty(grayPoint) || !TimeUtils.isNumeric(grayPoint)
							|| Integer.parseInt(grayPoint) > Integer.parseInt(TextUtils.isEmpty(range)?"0":range)) {
							
							// The member's parentCode names its unit, and the leaders are the rows
							// under that same parent with isOwner=1.
							Cursor parentCursor = database.query("v30_md_organization", new String[] { "parentCode" }, "code=? and isBundled=?",
									new String[] { code, "1" }, null, null, null);
							if(parentCursor != null && parentCursor.moveToFirst()){
								String code_divid = parentCursor.getString(parentCursor.getColumnIndex("parentCode"));
								String code_leader = null;
								String name_leader = null;
								Cursor leaderCursor = database.query("v30_md_organization", new String[] { "name","code" }, "parentCode=? and isOwner=? and isBundled=?",
										new String[] { code_divid,"1","1" }, null, null, null);
								if(leaderCursor != null){
									while(leaderCursor.moveToNext()){
										
										name_leader = leaderCursor.getString(leaderCursor.getColumnIndex("name"));
										code_leader = leaderCursor.getString(leaderCursor.getColumnIndex("code"));
										Logger.info("WaringDataByGrayRange", "myCode.equals(code_leader):::" + employeeCode.equals(code_leader) + "  name" + name_leader);
										if(employeeCode.equals(code_leader)){
											continue;
										}
										info = new ReceiverInfo();
										info.setReceiveCode(code_leader);
										info.setReceiveName(name_leader);
										info.setGrayRange(TimeUtils.isNumeric(grayPoint)?grayPoint:"0");
										// Keying by leader code keeps one entry per leader; if
										// several flagged members share a unit, the last one read
										// sets grayRange.
										nameMap_leader.put(info.getReceiveCode(), info);
									
									}
									leaderCursor.close();
								}
								parentCursor.close();
							}
					}
				}
				cursor.close();
			}
			
			// HashMap key order is unspecified, so the order of the leader list is not stable.
			for(Object mapKey : nameMap_leader.keySet()){
				nameList_leader.add(nameMap_leader.get(mapKey));
			}
			
			//需要过滤
			ArrayList<ReceiverInfo> members = getGrayRangeMembers(time, range);
			for(int i = 0;i < nameList_leader.size();i++){
				for(int j = 0;j < members.size();j++){
					if(nameList_leader.get(i).getReceiveCode().equals(members.get(j).getReceiveCode())){
						nameList_leader.remove(i);
						// Stepping i back makes up for the shift caused by remove, so the next
						// element is not skipped; break stops after the first match.
						i--;
						break;
					}
				}
			}
		
		}
		return nameList_leader;
	}
	
	/**
	 * Returns "" when no organization row has this code.
	 */
	public String getOrganizationName(String code){
		String name = "";
		Cursor cursor = database.query("v30_md_organization", new String[] { "name" }, "code=?", new String[] { code }, null, null, null);
		if(cursor != null && cursor.moveToFirst()){
			name = cursor.getString(cursor.getColumnIndex("name"));
			cursor.close();
		}
		return name;
	}
}
