package com.ixnofen.soslocation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;

import com.talnodex.config.ApiUrls;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.db.DbOperator;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

/**
 * 定时定位的结果存入定位数据表 ixnofen_gps_db (status 0: not yet reported), then each stored fix not yet
 * reported is sent as a location upload and marked sent (status 1).
 */
class GpsRecordScheduler implements LocationScheduler {
    final Context context;

    GpsRecordScheduler(Context context) {
        this.context = context;
    }

    @Override
    public void schedule(Location location) {
        if (location == null) {
            return;
        }
        SosLocationService.remember(location);
        Bundle extras = location.getExtras();
        ContentValues values = new ContentValues();
        values.put("longitude", String.valueOf(location.getLongitude()));
        values.put("latitude", String.valueOf(location.getLatitude()));
        values.put("status", "0");
        values.put("locationTime", DateUtils2.formatTimeWith(location.getTime(), "yyyy-MM-dd HH:mm:ss"));
        values.put("createon", DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss"));
        values.put("satelliteNum", extras == null ? 0 : extras.getInt("satelliteCount"));
        values.put("radius", location.getAccuracy());
        values.put("deviceId", PreferenceHelper.getDeviceId(context));
        values.put("locationType", location.getProvider());
        DbOperator.getInstance(context).insert("ixnofen_gps_db", null, values);
        Logger.info("SOSLocationService", "[record location]" + location);
        uploadRecords();
    }

    /**
     * Sends every fix of status 0 as uplinkStr {type "location", data} through the offline uploader, which keeps
     * the request until the server has it, and marks the fix sent.
     */
    private void uploadRecords() {
        DbOperator db = DbOperator.getInstance(context);
        Cursor cursor = db.rawQueryWithArgs("select * from ixnofen_gps_db where status=?", new String[] {"0"});
        while (cursor != null && cursor.moveToNext()) {
            JsonObject2 uplinkStr = new JsonObject2();
            JsonObject2 data = new JsonObject2();
            try {
                uplinkStr.put("type", "location");
                data.put("lat", cursor.getString(cursor.getColumnIndex("latitude")));
                data.put("lng", cursor.getString(cursor.getColumnIndex("longitude")));
                data.put("locationTime", cursor.getString(cursor.getColumnIndex("locationTime")));
                data.put("radius", cursor.getString(cursor.getColumnIndex("radius")));
                data.put("satelliteNum", cursor.getString(cursor.getColumnIndex("satelliteNum")));
                data.put("locationType", cursor.getString(cursor.getColumnIndex("locationType")));
                data.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
                uplinkStr.put("data", data);
            } catch (JsonException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams("uplinkStr", uplinkStr.toString());
            params.setEncoded(true);
            if (new AsyncUploader(context).uploadAsync(ApiUrls.getUplinkUrl(), "common", params) >= 0) {
                ContentValues sent = new ContentValues();
                sent.put("status", "1");
                db.update("ixnofen_gps_db", sent, "id=?", new String[] {cursor.getString(cursor.getColumnIndex("id"))});
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
