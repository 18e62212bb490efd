package com.talnodex.DataCenter.DataModel;

/**
 * Attendance event: time and kind text (sign-in / sign-out), photo URL and place.
 */
public class AttendEventData extends WorkEventData {

    private long attendTime;
    private String attendType;
    private String imgPath;
    private String poi;

    public long getAttendTime() {
        return attendTime;
    }

    public void setAttendTime(long attendTime) {
        this.attendTime = attendTime;
    }

    public String getAttendType() {
        return attendType;
    }

    public void setAttendType(String attendType) {
        this.attendType = attendType;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }
}
