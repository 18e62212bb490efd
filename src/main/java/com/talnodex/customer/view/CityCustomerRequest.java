/*
 * Reads customer rows from the local customer table and hands the results to a
 * CityCustomerRequestCallback before the call returns. The result is either the customers of one
 * city, each with a map point, or per-city, per-level counts for the whole country. Both load
 * methods keep only status '0' rows. For CustomerStatus.NEW they also keep only rows created
 * between yesterday's local midnight and today's, taken from getYesterdayRange. City ids are
 * translated between client and server forms through one MapIdConverter shared by every instance.
 * Each load sets requestState to REQUESTING, then to REQUEST_SUCCESS just before the callback, and
 * records the city it served in cityClientId.
 */
package com.talnodex.customer.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;

import com.talnodex.application.SOSApplication;
import com.talnodex.customer.dao.BriefCustomerInfo;
import com.talnodex.customer.dao.BriefCustomerInfo.CustomerStatus;
import com.talnodex.customer.dao.CityCustomeNumber;
import com.talnodex.customer.dao.MapIdConverter;
import com.talnodex.log.Logger;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.db.DbOperator;
import com.mapbar.mapdal.WmrObject;
import com.ixnofen.soslocation.CoordinateConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 按城市id请求客户信息，或者按照全国城市请求各城市客户数量信息 
 *
 */
public class CityCustomerRequest {
	
	/**
	 * Static, and created by the first constructor call with that call's context; later instances
	 * reuse it, so an instance must be constructed before either load method runs.
	 */
	private static MapIdConverter idConverter;
	
	/**
	 * -1 until a load runs; loadCityCustomers stores the requested client city id here and
	 * loadCityCustomerNumbers stores 0 for the national view.
	 */
	private String cityClientId = "-1";
	/**
	 * Both loads finish inside the call, so a caller on the same thread reads REQUEST_SUCCESS
	 * through getRequestState once a load has returned.
	 */
	private RequestStatus requestState = RequestStatus.INIT;
	private CityCustomerRequestCallback callback;

	public CityCustomerRequest(Context context, CityCustomerRequestCallback callback) {
		this.callback = callback;
		if (idConverter == null) {
			idConverter = new MapIdConverter(context);
		}
	}
	
	/**
	 * 从本地数据库读取城市客户信息，结果通过回调返回
	 * 
	 * @param cityClientId
	 * 		   客户端城市编号
	 * @param status
	 */
	public void loadCityCustomers(Context context, String cityClientId, CustomerStatus status) {
		// The client id is converted to the server code stored in area_city_code, which is the
		// column the query filters on.
		String cityServerId = idConverter.getServerCityId(cityClientId);
		
		Logger.info("CityCustomerRequest", "本地获取城市客户信息 clientId:"+cityClientId+" serverId:"+cityServerId+"status");
		
		this.cityClientId = cityClientId;
		requestState = RequestStatus.REQUESTING;
		String condition = "status='0' and area_city_code='"+cityServerId+"'";
		// For NEW, appends a half-open creation-time window; createon is compared as text against
		// the millisecond strings from getYesterdayRange.
		if(status == CustomerStatus.NEW){
			String[] timeRange = getYesterdayRange();
			condition +=" and createon >='"+timeRange[0]+"' and createon <'"+timeRange[1]+"'";
		}
		// Fetches the six columns the loop reads; a null cursor yields an empty list, which is
		// still delivered through the callback.
		Cursor result = DbOperator.getInstance(SOSApplication.getAppContext()).query("v30_md_customer", 
				new String[]{"code","name","poi_id","coordinate","createby","cust_type"}, condition, null, null, null, null);
		
		List<BriefCustomerInfo> customerResult = new ArrayList<BriefCustomerInfo>();
		if(result != null) {
			while(result.moveToNext()) {
				BriefCustomerInfo customer = new BriefCustomerInfo();
				customer.clientCityId = cityClientId;
				customer.code = result.getString(result.getColumnIndex("code"));
				customer.name = result.getString(result.getColumnIndex("name"));
				
				//从坐标字段提取经纬度并做坐标转换
				String location = result.getString(result.getColumnIndex("coordinate"));
				// The coordinate column holds two comma-separated numbers; a row whose value is
				// null or doesn't split into exactly two parts is dropped entirely, because
				// everything below sits inside this check.
				String[] lonLatStr = location == null ? null : location.split(",");
				if (lonLatStr != null && lonLatStr.length == 2) {
					try {
						// The second part is passed to the converter as longitude and the first as
						// latitude.
						double lon = Double.parseDouble(lonLatStr[1]);
						double lat = Double.parseDouble(lonLatStr[0]);
						double originCoord[] = CoordinateConverter.convert(lon, lat);
					
						// Converted values are scaled to integer units of 0.00001 and truncated,
						// so 39.5 becomes 3950000; any value whose magnitude is below 0.00001
						// truncates to 0.
						int sx = (int) (originCoord[1] * 100000);
						int sy = (int) (originCoord[0] * 100000);
						if (sx == 0 || sy == 0) { // 坐标为0时不计入结果
							continue;
						}
						// latlonPoint keeps the scaled integers and latlon the same pair as text
						// with six decimals, e.g. originCoord {116.0, 39.5} gives point (3950000,
						// 11600000) and text 39.500000,116.000000.
						customer.latlonPoint = new Point(sx, sy);
						customer.latlon = String.format("%f,%f", originCoord[1], originCoord[0]);
					} catch (Exception e) {
						continue; 
					}
					String levelCode = result.getString(result.getColumnIndex("createby"));
					// A blank level code gets the 未分级 label as both code and text; otherwise only
					// the code is set here.
					if(DensityUtil.isBlank(levelCode)){
						customer.levelCode = "未分级";
						customer.levelText = "未分级";
					} else {
						customer.levelCode = levelCode;
					}
					customer.typeCode = result.getString(result.getColumnIndex("cust_type"));
					customer.poiId = result.getString(result.getColumnIndex("poi_id"));

					// Every returned customer carries the requested status, not a value read from
					// the row.
					customer.status = status;
					customerResult.add(customer);
				}
			}
			
			result.close();
		}
		
		requestState = RequestStatus.REQUEST_SUCCESS;
		// Receives the client id, not the server code, together with the possibly empty list.
		callback.onCityCustomerInfoReceived(cityClientId, customerResult);
	}

	/**
	 * Builds the window [yesterday 00:00, today 00:00) in local time as epoch milliseconds: the
	 * calendar is truncated to today's midnight and read, then moved back one calendar day and
	 * read again.
	 */
	private String[] getYesterdayRange() {
		Date today = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(today);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		//格式：[0) lower, 1) upper] 
		long todayStart = calendar.getTimeInMillis();
		
		calendar.add(Calendar.DATE, -1);
		long yesterdayStart = calendar.getTimeInMillis();
		
		return new String[]{String.valueOf(yesterdayStart), String.valueOf(todayStart)};
	}
	
	/**
	 * 从本地数据库按城市和级别统计全国客户数量，结果通过回调返回
	 */
	public void loadCityCustomerNumbers(Context context, CustomerStatus customerStatus){
		// 0 marks the national view for getCityClientId.
		cityClientId = "0";
		requestState = RequestStatus.REQUESTING;
		
		Logger.info("CityCustomerRequest", "本地获取全国城市数量");
		//分城市查询
		List<CityCustomeNumber> cusList=new ArrayList<CityCustomeNumber>();
		// count(*) is aliased as num so the loop can read it by column name.
		String[] columns = new String[]{"count(*) as num", "area_city_code", "createby"};
		String condition = "status='0'";
		if(customerStatus == CustomerStatus.NEW){
			String[] timeRange = getYesterdayRange();
			condition +=" and createon >='"+timeRange[0]+"' and createon <'"+timeRange[1]+"'";
		}
		// Grouping by city and level gives one row per pair, so a city appears once per level it
		// has; a null and an empty createby form separate groups that both end up labelled 未分级.
		String groupBy = "area_city_code" + "," + "createby";
		Cursor cursor = DbOperator.getInstance(SOSApplication.getAppContext()).query(
						"v30_md_customer",
						columns,
						condition,
						null, groupBy, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String areaCityCode = cursor.getString(cursor
						.getColumnIndex("area_city_code"));
				
				// Rows without a city code are skipped.
				if(!DensityUtil.isBlank(areaCityCode)){
					CityCustomeNumber cityCustomerNum = new CityCustomeNumber();
					cityCustomerNum.cityName = idConverter.getCityNameByServerId(areaCityCode);
					cityCustomerNum.clientCityId = idConverter.getClientCityId(areaCityCode);
					cityCustomerNum.num = cursor.getString(cursor.getColumnIndex("num"));
					cityCustomerNum.levelCode = cursor.getString(cursor.getColumnIndex("createby"));
					if(DensityUtil.isBlank(cityCustomerNum.levelCode)){
						cityCustomerNum.levelCode = "未分级";
					}
					// A city is kept only when the converter gives a client id that parses as an
					// integer and the map object built from it has a position; a missing position
					// is logged, a non-numeric id is dropped silently.
					if(cityCustomerNum.clientCityId != null){
						try{
							int cityid = Integer.valueOf(cityCustomerNum.clientCityId);
							WmrObject obj = new WmrObject(cityid);
							if(obj.pos != null){
								cityCustomerNum.latlon = obj.pos;
								cityCustomerNum.customerStatus = customerStatus;
								cusList.add(cityCustomerNum);
							} else {
								Logger.info("CityCustomerRequest", "id为"+cityCustomerNum.clientCityId+"的城市未获取到经纬度");
							}
						} catch(NumberFormatException e){
						}
					}
				}
			}
			cursor.close();
		}
		
		requestState = RequestStatus.REQUEST_SUCCESS;
		// Delivers the list, possibly empty, even when the cursor was null.
		callback.onCityCustomerNumberReceived(cusList);
	}
	
	public String getCityClientId() {
		return this.cityClientId;
	}

	public RequestStatus getRequestState(){
		return this.requestState;
	}

}
