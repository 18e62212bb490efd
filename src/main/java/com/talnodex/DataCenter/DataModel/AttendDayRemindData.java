package com.talnodex.DataCenter.DataModel;

/**
 * Sign-in or sign-out reminder card of the day; stored as JSON under the subtype its subclass
 * gives.
 */
public abstract class AttendDayRemindData extends RemindData {

    private boolean alarmConsumed;
    private String thumbnailPath;
    private long attendTime;
    private boolean hasAttended;
    private String address;

    AttendDayRemindData(String subType) {
        setSubType(subType);
    }

    public boolean isAlarmConsumed() {
        return alarmConsumed;
    }

    public void setAlarmConsumed(boolean alarmConsumed) {
        this.alarmConsumed = alarmConsumed;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public long getAttendTime() {
        return attendTime;
    }

    public void setAttendTime(long attendTime) {
        this.attendTime = attendTime;
    }

    public boolean isHasAttended() {
        return hasAttended;
    }

    public void setHasAttended(boolean hasAttended) {
        this.hasAttended = hasAttended;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
