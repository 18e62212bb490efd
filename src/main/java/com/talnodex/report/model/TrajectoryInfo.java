/*
 * Track record for one person on a chosen date: the trajectory data, name, code, phone, location
 * and receive times, a description, a server-side status and a device id, all as strings. It is
 * passed between Android components as a Parcelable whose twelve fields are written and read back
 * in one fixed order, so writeToParcel and the parcel constructor must change together.
 */
package com.talnodex.report.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TrajectoryInfo implements Parcelable {

    private String id;
    private String parentsCode;// 父节点Code
    private String trajectory;// 轨迹
    private String name;// 员工、客户昵称
    private String code;// 账号Code
    private String phone;// 手机号
    private String locationTime;// 手机定位时间
    private String geo;// 描述
    private String receiveTime;// 服务器接收坐标时间
    private String trajectoryDate;// 所选轨迹时间
    private String status;//服务端判断状态
    private String deviceId;

    /**
     * Returns the trajectory exactly as it was stored; this class does not parse it.
     */
    public String getTrajectory() {
        return trajectory;
    }

    public String getName() {
        return name;
    }


    public String getReceiveTime() {
        return receiveTime;
    }

    public String getTrajectoryDate() {
        return trajectoryDate;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Parcel creation is delegated to TrajectoryInfoCreator.
     */
    public static final Parcelable.Creator<TrajectoryInfo> CREATOR = new TrajectoryInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public TrajectoryInfo() {
    }

    /**
     * Package-private; reading in any order other than the one writeToParcel uses would put values
     * into the wrong fields, since every field is a string and nothing checks them.
     */
    TrajectoryInfo(Parcel in) {
        this.id = in.readString();
        this.parentsCode = in.readString();
        this.trajectory = in.readString();
        this.name = in.readString();
        this.code = in.readString();
        this.phone = in.readString();
        this.locationTime = in.readString();
        this.geo = in.readString();
        this.receiveTime = in.readString();
        this.trajectoryDate = in.readString();
        this.status = in.readString();
        this.deviceId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.parentsCode);
        dest.writeString(this.trajectory);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.phone);
        dest.writeString(this.locationTime);
        dest.writeString(this.geo);
        dest.writeString(this.receiveTime);
        dest.writeString(this.trajectoryDate);
        dest.writeString(this.status);
        dest.writeString(this.deviceId);
    }

}
