/*
 * Fetches the visit records of one customer from the downlink service and returns them to the UI
 * through a Handler. requestVisitInfo sends the request. VisitListCallback then calls
 * parseVisitList and sortVisitList on this object and posts the sorted list to handler, so results
 * arrive asynchronously.
 */
package com.talnodex.customer.visit;

import android.content.Context;
import android.os.Handler;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.dao.VisitInfo;
import com.talnodex.http.RequestHandle;
import com.talnodex.http.RequestParams;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * page 说明：客户拜访请求
 * 
 */
public class CustomerVisitLoader {

	private Context context;
	private String customerCode;
	/**
	 * Package-private so VisitListCallback can post results to it.
	 */
	Handler handler;

	public CustomerVisitLoader(Handler handler, Context context, String customerCode) {
		super();
		this.handler = handler;
		this.context = context;
		this.customerCode = customerCode;
		
		
		
	}

	public RequestHandle requestVisitInfo() {
		JsonObject2 reqJson = new JsonObject2();
		// A JsonException is only printed, and the request is still sent with whatever fields were
		// set.
		try {
			reqJson.put("type", "customerDistribution");
			String deviceId = PreferenceHelper.getCurrentAccountFromContext(context);
			reqJson.put("deviceId", deviceId);
			reqJson.put("customerCode", customerCode);
		} catch (JsonException e) {
			e.printStackTrace();
		}
		RequestParams rp = new RequestParams();
		// The whole JSON object travels as one form parameter, downlinkReqStr.
		rp.put("downlinkReqStr", reqJson.toString());
		RequestHandle rh = SOSApplication.getAppManager().request(context, ApiUrls.getDownlinkUrl(),
				rp, new VisitListCallback(this));
		return rh;
	}

	/**
	 * 解析拜访信息
	 * 
	 * @param str
	 *            json对象的字符串
	 */
	final void parseVisitList(String str, ArrayList<VisitInfo> list) {
		VisitInfo visitInfo = null;
		try {
			JsonObject2 jsonGet = new JsonObject2(str);
			JsonArray jsonData = jsonGet.getJsonArray("data");
			for (int i = 0; i < jsonData.length(); i++) {
				visitInfo = new VisitInfo();
				Iterator iter = ((JsonObject2) jsonData.get(i)).keys();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					String value = ((JsonObject2) jsonData.get(i)).getString(key);
					if ("employeeCode".equals(key)) {
						visitInfo.setCode(value);
					} else if ("employeeName".equals(key)) {
						visitInfo.setName(value);
					} else if ("signInTime".equals(key)) {
						visitInfo.setServiceTime(value);
					} else if ("visitTime".equals(key)) {
						visitInfo.setTime(value);
					}
				}
				list.add(visitInfo);
			}
		} catch (JsonException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拜访信息排序
	 * 
	 * @param list
	 *            拜访信息
	 */
	final void sortVisitList(ArrayList<VisitInfo> list) {
		// Orders records by service time, newest first; see VisitTimeComparator.
		Collections.sort(list, new VisitTimeComparator(this));
	}
}
