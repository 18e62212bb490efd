/*
 * Holds one trajectory record and moves it through a Parcel: the trajectory string, the owner's
 * name, code and phone, location and receive times, geocoded text, date, status, update time and
 * device id. The Parcel constructor and writeToParcel handle the thirteen string fields in one
 * fixed order, and CREATOR supplies instances when unparcelling. Unlike LocationInfo, the getters
 * here return fields as stored, null included.
 */
package com.talnodex.exreport.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class TrajectoryInfo implements Parcelable {
    public static final Creator<TrajectoryInfo> CREATOR = new TrajectoryInfoCreator();

	private String id;
	/**
	 * Has no setter, so it is filled only from a Parcel and is otherwise null.
	 */
	private String parentsCode;
	private String trajectory;
	private String name;
	private String code;
	private String phone;
	private String locationTime;
	private String geo;
	private String receiveTime;
	private String trajectoryDate;
	private String status;
	private String updateTime;
	private String deviceId;

	public void setId(String id) {
		this.id = id;
	}

	public String getTrajectory() {
		return trajectory;
	}

	public void setTrajectory(String trajectory) {
		this.trajectory = trajectory;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setLocationTime(String locationTime) {
		this.locationTime = locationTime;
	}

	public void setGeo(String geo) {
		this.geo = geo;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public void setTrajectoryDate(String trajectorDate) {
		this.trajectoryDate = trajectorDate;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}



	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public TrajectoryInfo() {
	}

	/**
	 * The reads must stay in the order writeToParcel writes. All the fields are strings, so a
	 * shifted order would not fail; it would silently swap values.
	 */
	TrajectoryInfo(Parcel parcel) {
		id = parcel.readString();
		parentsCode = parcel.readString();
		trajectory = parcel.readString();
		name = parcel.readString();
		code = parcel.readString();
		phone = parcel.readString();
		locationTime = parcel.readString();
		geo = parcel.readString();
		receiveTime = parcel.readString();
		trajectoryDate = parcel.readString();
		status = parcel.readString();
		updateTime = parcel.readString();
		deviceId = parcel.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(parentsCode);
		dest.writeString(trajectory);
		dest.writeString(name);
		dest.writeString(code);
		dest.writeString(phone);
		dest.writeString(locationTime);
		dest.writeString(geo);
		dest.writeString(receiveTime);
		dest.writeString(trajectoryDate);
		dest.writeString(status);
		dest.writeString(updateTime);
		dest.writeString(deviceId);
	}
}
