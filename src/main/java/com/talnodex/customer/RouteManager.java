/*
 * Keeps visit routes in a local table and mirrors each add, update and delete to the server. Every
 * write touches the database first. It then starts an AsyncUploader whose onRequestSaved callback
 * logs an operator record with status -1. When ApiUrls.isUserTypeOneFourFive returns true, updates
 * and deletes instead skip the upload and log a record with status 0. Reads turn each route's
 * stored customer codes into customer events through a private VisitPlanManager.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talnodex.config.ApiUrls;
import com.talnodex.dao.CalendarEvent;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.dao.Route;
import com.talnodex.http.RequestParams;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.offline.UploadListener;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores visit routes in ixnofen_route with customer codes joined by commas in customeCode, and
 * sends each change to the server.
 */
public class RouteManager extends CustomerContactManager implements
		UploadListener {
	/**
	 * Built in the constructor from the same context and read only by getRoute, to turn a route's
	 * customer codes into events.
	 */
	private VisitPlanManager visitPlanManager;

	public RouteManager(Context context) {
		super(context);
		visitPlanManager = new VisitPlanManager(context, true);
	}

	/**
	 * A null code inserts a new route under a generated code, used as both code and id, and
	 * uploads it as "add" for every account type. Any other code updates that row's name and
	 * customer list and goes through the update path. An empty codes list stores an empty string.
	 */
	public void saveRoute(String code, String name, List<String> codes) {
		String codeList = "";
		// Joins with commas and no trailing separator, e.g. [A, B, C] becomes "A,B,C".
		for (int i = 0; i < codes.size(); i++) {
			if (i == codes.size() - 1) {
				codeList += codes.get(i);
			} else {
				codeList += codes.get(i) + ",";
			}
		}
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("customeCode", codeList);
		String newCode;
		if (code == null) {
			newCode = DensityUtil.generateCode(mContext);
			values.put("code", newCode);
			values.put("id", newCode);
			mDbOperator.insert("ixnofen_route", null, values);
		} else {
			mDbOperator.update("ixnofen_route", values, "code=?",
					new String[] { code });
			// On update the caller's code is what gets sent as routeCode, so newCode is not read
			// on this path.
			newCode = "";
		}

		String mcode = PreferenceHelper
				.getCurrentAccountFromContext(mContext);
		String account = PreferenceHelper
				.getCurrentAccount();
		RequestParams params = new RequestParams();
		params.put("deviceId", mcode);
		params.put("account", account);
		if (code == null) {
			params.put("routeCode", newCode);
		} else {
			params.put("routeCode", code);
		}
		params.put("customerCodes", codeList);
		params.put("routeName", name);
		if (code == null) {
			String url = ApiUrls.getSaveVisitRouteUrl();
			sendRequest(url, params, "add");
		} else {
			// For these accounts the update is not uploaded. It is only logged locally with status
			// 0, with the request parameters stored as text.
			if (ApiUrls.isUserTypeOneFourFive()) {
				saveOperatorRecord(0, "update",
						params.toString(), "0");
				return;
			}
			String url = ApiUrls.getUpdateVisitRouteUrl();
			sendRequest(url, params, "update");
		}
	}

	/**
	 * Each call makes its own uploader with this manager as listener, so the outcome returns
	 * through onRequestSaved. funtionType ("add", "update" or "delete") picks the record text
	 * there.
	 */
	public void sendRequest(String url, RequestParams params, String funtionType) {
		AsyncUploader uploader = new AsyncUploader(mContext);
		uploader.setUploadListener(this);
		uploader.uploadAsync(url, funtionType, params);
	}

	/**
	 * A null or empty list does nothing. Otherwise all codes are deleted in one statement and sent
	 * to the server as a single comma-joined routeCode.
	 */
	public void deleteRoutes(List<String> codes) {
		if (codes != null && (codes == null || codes.size() != 0)) {
			String[] deleteArgs = new String[codes.size()];
			String whereClause = "";
			String codeList = "";
			// Builds one placeholder per code, e.g. [R1, R2] gives "code=? or code=?" with args
			// {R1, R2} and codeList "R1,R2".
			for (int i = 0; i < codes.size(); i++) {
				deleteArgs[i] = codes.get(i);
				if (i == codes.size() - 1) {
					whereClause += "code=?";
				} else {
					whereClause += "code=? or ";
				}
				codeList += codes.get(i);
				if (i + 1 < codes.size()) {
					codeList += ",";
				}
			}
			mDbOperator.delete("ixnofen_route", whereClause, deleteArgs);

			String mcode = PreferenceHelper
					.getCurrentAccountFromContext(mContext);
			String account = PreferenceHelper
					.getCurrentAccount();
			RequestParams params = new RequestParams();
			params.put("deviceId", mcode);
			params.put("account", account);
			params.put("routeCode", codeList);
			// These accounts keep only a local status 0 record of the delete and send nothing.
			if (ApiUrls.isUserTypeOneFourFive()) {
				saveOperatorRecord(0, "delete",
						params.toString(), "0");
				return;
			}
			String url = ApiUrls.getDeleteVisitRouteUrl();
			sendRequest(url, params, "delete");
		}
	}

	public void loadRouteAsync(String code) {
		new LoadRouteThread(this, code).start();
	}

	public void loadRoutesAsync() {
		new LoadRoutesThread(this).start();
	}

	/**
	 * 加载路线,客户
	 * 
	 * @param code
	 * @return
	 */
	public Route getRoute(String code) {
		Route route = new Route();
		// Only the first matching row is read. Its comma-joined customeCode is then split and
		// looked up through VisitPlanManager.getEventsByCodes to fill the route's event list.
		Cursor cursor = mDbOperator.query("ixnofen_route", null,
				"code=?", new String[] { code }, null, null,
				null);
		if (cursor.moveToNext()) {
			route = buildRoute(cursor);
		}
		if (cursor != null) {
			cursor.close();
		}
		// e.g. "C1,C2" becomes [C1, C2], and each code is matched against customers.
		String[] custCodes = route.getCustomeCode().split(",");
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < custCodes.length; i++) {
			codes.add(custCodes[i]);
		}
		List<CalendarEvent> customerEvents = visitPlanManager
				.getEventsByCodes(codes);
		route.setEventList(customerEvents);
		return route;
	}

	/**
	 * 获得所有路线
	 * 
	 * @return
	 */
	public List<Route> getAllRoutes() {
		// Builds each route from code, name and customeCode only. Unlike getRoute, no event list
		// is attached.
		List<Route> routes = new ArrayList<Route>();
		Cursor cursor = mDbOperator.query("ixnofen_route", null, null, null, null,
				null, null);
		while (cursor.moveToNext()) {
			Route route = buildRoute(cursor);
			routes.add(route);
		}
		if (cursor != null) {
			cursor.close();
		}
		return routes;
	}

	/**
	 * Reads the cursor's current row; the caller positions and closes the cursor.
	 */
	private Route buildRoute(Cursor cursor) {
		Route route = new Route();
		String code = cursor.getString(cursor
				.getColumnIndex("code"));
		route.setCode(code);
		String name = cursor.getString(cursor
				.getColumnIndex("name"));
		route.setName(name);
		String customeCode = cursor.getString(cursor
				.getColumnIndex("customeCode"));
		route.setCustomeCode(customeCode);
		return route;
	}

	/**
	 * Uploader callback set up in sendRequest. It stores the request with status -1 and the
	 * uploader's result as records id, unlike the status 0 records written when an upload is
	 * skipped.
	 */
	@Override
	public void onRequestSaved(int result, String functionType,
			String requestData) {
		saveOperatorRecord(result, functionType, requestData, "-1");
	}

	/**
	 * Stores a type 2 operator record whose content text follows functionType; other function
	 * types leave content unset. createtime is the current epoch milliseconds as a string.
	 */
	private void saveOperatorRecord(int result, String functionType,
			String requestData, String status) {
		MyOperatorRecord record = new MyOperatorRecord();
		if (functionType.equals("add")) {
			record.setContent("新增-拜访路线");
		} else if (functionType.equals("update")) {
			record.setContent("修改-拜访路线");
		} else if (functionType.equals("delete")) {
			record.setContent("删除-拜访路线");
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
