package com.talnodex.logutil.usertrack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条用户行为日志，toString() 为写入日志文件的一行 JSON
 */
class LogEntry {
    String type;
    long time;
    String primary;
    String secondary;
    String detail;
    String value;
    int row;
    String platform;
    String versionCode;
    String versionName;
    String channel;

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("time", time);
            json.putOpt("primary", primary);
            json.putOpt("secondary", secondary);
            json.putOpt("detail", detail);
            json.putOpt("value", value);
            if (row > 0) {
                json.put("row", row);
            }
            json.putOpt("platform", platform);
            json.putOpt("versionCode", versionCode);
            json.putOpt("versionName", versionName);
            json.putOpt("channel", channel);
        } catch (JSONException e) {
            // 键均非空，不会失败
        }
        return json.toString();
    }
}
