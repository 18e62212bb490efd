/*
 * On the network path, fetchTrajectory posts a JSON request, and on success importResponse writes
 * each returned record into the trajectory table before the caller's callback fires. On the local
 * path, queryTrajectory reads one row per device and date and completes it with code, name and
 * phone from the organization table. Writes are upserts keyed on deviceId and trajectoryDate,
 * capped at seven rows per device.
 */
package com.talnodex.exreport.query;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.exreport.dao.TrajectoryInfo;
import com.talnodex.http.RequestParams;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.sync.SyncCallback;
import com.talnodex.sync.SyncDbTools;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.db.DbOperator;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;

import org.apache.http.Header;

import java.util.Iterator;

/**
 * Fetches a trajectory for a code and date from the server into ixnofen_report_trajectory_tb, and
 * reads rows back by device and date.
 */
public class TrajectoryQuery extends SyncTableLoader {

	private DbOperator dbHelper;
	private Context context;
	
    public TrajectoryQuery(Context context) {
    	this.context = context;
        dbHelper = DbOperator.getInstance(context);
    }
    
    /**
     * Matches the organization row by device id. With no match, code, name and phone stay unset.
     */
    private void fillOrganization(TrajectoryInfo info) {
    	Cursor cursor = dbHelper.query("v30_md_organization", null,
    			"deviceId=?",
    			new String[] {info.getDeviceId()}, null, null, null);
    	if (cursor != null && cursor.moveToFirst()) {
    		info.setCode(cursor.getString(cursor.getColumnIndex("code")));
    		info.setName(cursor.getString(cursor.getColumnIndex("name")));
    		info.setPhone(cursor.getString(cursor.getColumnIndex("telphone")));
    	}
    	if (cursor != null) {
    		cursor.close();
    	}
    }
    
    public TrajectoryInfo queryTrajectory(String owner, String queryDate) {
    	Cursor cursor = dbHelper.query("ixnofen_report_trajectory_tb",
    			null,
    			"deviceId=? and trajectoryDate=?",
    			new String[] {owner, queryDate}, null, null, null);
    	TrajectoryInfo info = null;
    	// Only the first row is read; the result is null when nothing matches the device and date.
    	if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
    		info = new TrajectoryInfo();
    		info.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
    		// deviceId must be set before this call, because fillOrganization looks the
    		// organization up from it.
    		fillOrganization(info);
    		info.setGeo(cursor.getString(cursor.getColumnIndex("geo")));
    		info.setLocationTime(cursor.getString(cursor.getColumnIndex("locationTime")));
    		info.setId(cursor.getString(cursor.getColumnIndex("id")));
    		info.setReceiveTime(cursor.getString(cursor.getColumnIndex("receiveTime")));
    		info.setTrajectoryDate(cursor.getString(cursor.getColumnIndex("trajectoryDate")));
    		info.setStatus(cursor.getString(cursor.getColumnIndex("status")));
    		info.setTrajectory(cursor.getString(cursor.getColumnIndex("trajectory")));
    		
    		String updatetime = cursor.getString(cursor.getColumnIndex("updateTime"));
    		// A row with no updateTime falls back to the last sync time recorded for the whole
    		// table.
    		if (updatetime == null || updatetime.equals("")) {
    		    SyncDbTools db = new SyncDbTools(context);
                updatetime = db.getLastUpdateTime("ixnofen_report_trajectory_tb");
    		}
            info.setUpdateTime(updatetime);
    	}
    	if (cursor != null) {
    		cursor.close();
    	}
    	
    	return info;
    }
    
    public void fetchTrajectory(String code, String date, final SyncCallback callback) {
    	requestTrajectory(code, date, callback);
    }
    
	private void requestTrajectory(final String code, String date, final SyncCallback callback) {
		// The request carries type, the current account as deviceId, the code as a one-element
		// array of {code}, the date as time, and an empty lastUpdateTime.
		JsonObject2 json = new JsonObject2();
		try {
			json.put("type", "reportTrajectoryNew");
			json.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
			json.put("code", buildDataArray(code));
			json.put("time", date);
			json.put("lastUpdateTime", "");
        } catch (JsonException e) {
			e.printStackTrace();
		}

		RequestParams httpParam = new RequestParams();
		// The whole JSON travels as one form parameter, downlinkReqStr.
		httpParam.put("downlinkReqStr", json.toString());

		SOSApplication.getAppManager().post(context, ApiUrls.getDownlinkUrl(),
			    httpParam, new JsonResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						callback.onFailure();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String body) {
						// The import runs before onSuccess, so the callback reads the new rows. An
						// HTTP failure skips the import and stores nothing.
						importResponse(body);
						callback.onSuccess();
					}
		});
	}
	
	private void importResponse(String response) {
		try {
			// Expects a top-level "data" array. A parse error ends the import, and records already
			// saved stay.
			JsonArray locations = new JsonObject2(response).getJsonArray("data");
			for (int i = 0; i < locations.length(); i++) {
				ContentValues values = new ContentValues();
				
				// Every key of the record is copied as a string, so the columns follow the
				// server's field names. A key that fails to read is skipped on its own.
				Iterator<String> iter = ((JsonObject2)locations.get(i)).keys();
				while(iter.hasNext()) {
					String key = iter.next();
					try {
						values.put(key, ((JsonObject2)locations.get(i)).getString(key));
					} catch (JsonException e) {
						e.printStackTrace();
					}
				}
				
				// updateTime is stamped locally in milliseconds and replaces any value the server
				// sent.
				values.put("updateTime", System.currentTimeMillis() + "");
				saveRecord(values);
			}
		} catch (JsonException e) {
			e.printStackTrace();
		}
	}

	private void saveRecord(ContentValues values) {
		// Each record must carry deviceId and trajectoryDate; get() returns null for a missing
		// key, and toString() then throws.
		String deviceId = values.get("deviceId").toString();
		upsertTrajectory(deviceId, values);
	}
	
	private void upsertTrajectory(String deviceId, ContentValues values) {
		String date = values.get("trajectoryDate").toString();
		Cursor cursor = dbHelper.query("ixnofen_report_trajectory_tb",
				null,
				"deviceId=? and trajectoryDate=?",
				new String[] {deviceId, date}, null, null, null);
		// An existing row for this device and date is updated in place, so fetching the same day
		// again adds no rows.
		if (cursor != null && cursor.getCount() > 0) {
			dbHelper.update("ixnofen_report_trajectory_tb", values,
					"deviceId=? and trajectoryDate=?",
					new String[] {deviceId, date});
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// a device keeps at most seven records: drop the oldest before inserting
			cursor = dbHelper.query("ixnofen_report_trajectory_tb",
					null,
					"deviceId=?",
					new String[] {deviceId}, null, null, "id");
			// Example: with seven rows whose ids sort as 3 to 9, row 3 is deleted, and the insert
			// brings the count back to seven.
			if (cursor != null && cursor.getCount() >= 7) {
				if (cursor.moveToFirst()) {
					dbHelper.delete("ixnofen_report_trajectory_tb",
							"id=?",
							new String[] {cursor.getString(cursor.getColumnIndex("id"))});
				}
			}
			
			long result = dbHelper.insert("ixnofen_report_trajectory_tb", null, values);
			if (result == -1) {
				System.out.println("出错了");
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}
	
	private JsonArray buildDataArray(String code) {
		// Yields [{"code": code}]. A failed put leaves the item empty, but it is still added.
		JsonArray array = new JsonArray();
		JsonObject2 item = new JsonObject2();
		try {
			item.put("code", code);
		} catch (JsonException e) {
			e.printStackTrace();
		}
		array.put(item);
		return array;
	}
}
