/*
 * Location record for a staff member or customer: coordinate, name, code, phone, times, a
 * description and a status, all kept as strings. It travels between Android components as a
 * Parcelable, writing all ten fields in one order and reading them back in that same order in the
 * parcel constructor. Only some fields have getters, and two of those getters turn null into an
 * empty string.
 */
package com.talnodex.report.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationInfo implements Parcelable {

    private String id;
    private String parentsCode;// 父节点Code
    private String coordinate;// 坐标
    private String name;// 员工、客户昵称
    private String code;// 客户、账号code
    private String phone;// 手机号
    private String locationTime;// 上次手机端定位时间
    private String geo;// 位置描述信息
    private String receiveTime;// 服务器接收坐标时间
    private String status;

    public String getCoordinate() {
        return coordinate;
    }

    /**
     * Returns an empty string rather than null, so callers can display or concatenate the name
     * without a null check.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public String getCode() {
        return code;
    }

    public String getLocationTime() {
        return locationTime == null ? "" : locationTime;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Parcel creation is delegated to LocationInfoCreator.
     */
    public static final Parcelable.Creator<LocationInfo> CREATOR = new LocationInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public LocationInfo() {
    }

    /**
     * Package-private, so only code in this package can build an instance from a parcel; the reads
     * must keep the exact order that writeToParcel uses, because every field is a string and a
     * swap would go unnoticed.
     */
    LocationInfo(Parcel in) {
        this.id = in.readString();
        this.parentsCode = in.readString();
        this.coordinate = in.readString();
        this.name = in.readString();
        this.code = in.readString();
        this.phone = in.readString();
        this.locationTime = in.readString();
        this.geo = in.readString();
        this.receiveTime = in.readString();
        this.status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.parentsCode);
        dest.writeString(this.coordinate);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.phone);
        dest.writeString(this.locationTime);
        dest.writeString(this.geo);
        dest.writeString(this.receiveTime);
        dest.writeString(this.status);
    }
}
