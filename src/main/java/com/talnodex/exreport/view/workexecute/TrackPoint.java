package com.talnodex.exreport.view.workexecute;

import com.talnodex.util.json.JsonObject2;

/**
 * One point of an employee's work track: where and when (epoch milliseconds as text) a piece of
 * work was done, with the work's IM message data.
 */
public class TrackPoint {
    private String employeeCode;
    private String customerCode;
    private String longitude;
    private String latitude;
    private String time;
    private String workName;
    private JsonObject2 imData;

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public JsonObject2 getImData() {
        return imData;
    }

    public void setImData(JsonObject2 imData) {
        this.imData = imData;
    }
}
