/*
 * Holds one located record and lets it cross Android component or process boundaries as a Parcel:
 * coordinate, name, code, phone, times, geocoded text and an int reverse-geocoding result code. A
 * Parcel is read by position, so the Parcel constructor and writeToParcel must list the fields in
 * exactly the same order and with the same types. CREATOR supplies instances when unparcelling.
 * The getters for name, geo and receiveTime turn null into an empty string, while the other
 * getters return fields as stored.
 */
package com.talnodex.exreport.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.util.NoProguard;

@NoProguard
public class LocationInfo implements Parcelable{
    public static final Creator<LocationInfo> CREATOR = new LocationInfoCreator();

	private String id;
	private String parentsCode;
	private String coordinate;
	private String name;
	private String code;
	private String phone;
	private String locationTime;
	private String geo;
	private int reverseGeocoderCode;
	private String receiveTime;
	private String status;

	public void setId(String id) {
		this.id = id;
	}

	public void setParentsCode(String parentsCode) {
		this.parentsCode = parentsCode;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public String getName() {
		// Returns "" rather than null, so callers can display or concatenate without a null check;
		// getGeo and getReceiveTime follow the same rule.
		return this.name == null?"":this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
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

	public String getGeo() {
		return this.geo == null?"":this.geo;
	}

	public void setGeo(String geo) {
		this.geo = geo;
	}

	public String getReceiveTime() {
		return this.receiveTime == null?"":this.receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getReverseGeocoderCode() {
		return reverseGeocoderCode;
	}

	public void setReverseGeocoderCode(int reverseGeocoderCode) {
		this.reverseGeocoderCode = reverseGeocoderCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public LocationInfo() {
	}

	/**
	 * Package-private, so only code in this package can build an instance from a Parcel. The reads
	 * must mirror writeToParcel field for field, or every later field shifts and takes a
	 * neighbour's value.
	 */
	LocationInfo(Parcel parcel) {
		id = parcel.readString();
		parentsCode = parcel.readString();
		coordinate = parcel.readString();
		name = parcel.readString();
		code = parcel.readString();
		phone = parcel.readString();
		locationTime = parcel.readString();
		geo = parcel.readString();
		// The only int field sits between geo and receiveTime on both the read and write sides;
		// moving it on one side only would misread every field after it.
		reverseGeocoderCode = parcel.readInt();
		receiveTime = parcel.readString();
		status = parcel.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(parentsCode);
		dest.writeString(coordinate);
		dest.writeString(name);
		dest.writeString(code);
		dest.writeString(phone);
		dest.writeString(locationTime);
		dest.writeString(geo);
		dest.writeInt(reverseGeocoderCode);
		dest.writeString(receiveTime);
		dest.writeString(status);
	}

	@Override
	public String toString() {
		return "LocationInfo [id=" + id + ", parentsCode=" + parentsCode
				+ ", coordinate=" + coordinate + ", name=" + name + ", code="
				+ code + ", phone=" + phone + ", locationTime=" + locationTime
				+ ", geo=" + geo + ", receiveTime=" + receiveTime + ", status=" + status + "]";
	}
}
