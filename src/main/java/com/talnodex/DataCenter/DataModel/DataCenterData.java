package com.talnodex.DataCenter.DataModel;

import com.google.gson.Gson;

/**
 * Base of the data-center records: a type, a subtype string, the raw data and a time. toJson and
 * fromJson turn a record into the JSON kept in the database and back; data is transient so a
 * record's own JSON is not nested into it again.
 */
public class DataCenterData {

    private int type;
    private String subType;
    private transient String data;
    private long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public <T> String toJson(T gson) {
        return new Gson().toJson(gson);
    }

    /**
     * The returned record carries json as its data.
     */
    public <T extends DataCenterData> T fromJson(String json, Class<T> cls) {
        T t = new Gson().fromJson(json, cls);
        if (t != null) {
            t.setData(json);
        }
        return t;
    }
}
