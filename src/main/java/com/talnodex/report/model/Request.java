/*
 * Parameters of a report request: a request type, an organization code, an employee flag, a target
 * code, a date range and an interval, defaulting to type 0, code "-1" and interval "30". It is
 * passed between Android components as a Parcelable, with writeToParcel and the parcel constructor
 * handling all eight fields in one shared order.
 */
package com.talnodex.report.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Request implements Parcelable {

    private int type = 0;// 请求类型
    private String fcode;// 机构code
    private String isEmployee;
    /**
     * Stays "-1" until setCode is called; a parcel read replaces it with whatever was written,
     * null included.
     */
    private String code = "-1";
    private String fromDate;//开始日期
    private String toDate;//结束日期
    /**
     * Has no setter, so it stays "30" unless it is restored from a parcel.
     */
    private String interval = "30";
    /**
     * Like fcode, this field has no accessor and is only carried through the parcel.
     */
    private int isHasOldData;

    public Request() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIsEmployee() {
        return isEmployee;
    }
    public void setIsEmployee(String isEmployee) {
        this.isEmployee = isEmployee;
    }
    public String getFromDate() {
        return fromDate;
    }
    public String getToDate() {
        return toDate;
    }
    public String getInterval() {
        return interval;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public static final Parcelable.Creator<Request> CREATOR = new RequestCreator();

    /**
     * Package-private; the field defaults above are overwritten by the parcel values, so these
     * reads must keep the order that writeToParcel uses.
     */
    Request(Parcel in) {
        this.type = in.readInt();
        this.fcode = in.readString();
        this.isEmployee = in.readString();
        this.code = in.readString();
        this.fromDate = in.readString();
        this.toDate = in.readString();
        this.interval = in.readString();
        this.isHasOldData = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.fcode);
        dest.writeString(this.isEmployee);
        dest.writeString(this.code);
        dest.writeString(this.fromDate);
        dest.writeString(this.toDate);
        dest.writeString(this.interval);
        dest.writeInt(this.isHasOldData);
    }

}
