package com.ixnofen.soslocation;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.talnodex.log.Logger;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.db.DbOperator;

/**
 * 定时定位的结果存入定位数据表 ixnofen_gps_db (status 0: not yet reported).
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
    }
}
