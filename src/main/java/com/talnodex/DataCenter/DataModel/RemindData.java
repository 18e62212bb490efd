package com.talnodex.DataCenter.DataModel;

/**
 * One row of v40_communication_remind_table: the reminder's date (day start), read and shown
 * flags, a short description, two spare columns, and the subclass's JSON as data.
 */
public class RemindData extends DataCenterData {

    private long date;
    private int isRead;
    private int isShow;
    private String desc;
    private String expand1;
    private String expand2;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExpand1() {
        return expand1;
    }

    public void setExpand1(String expand1) {
        this.expand1 = expand1;
    }

    public String getExpand2() {
        return expand2;
    }

    public void setExpand2(String expand2) {
        this.expand2 = expand2;
    }

    public void putJsonData(String jsonData) {
        setData(jsonData);
    }
}
