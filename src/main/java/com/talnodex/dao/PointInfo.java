package com.talnodex.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A located position: coordinates, POI name, address, distance and the kind of fix; passed between screens as a Parcelable.
 */
public class PointInfo implements Parcelable {

	private String poiName;
	private double longitude;
	private double latitude;
	private String address;
	private float distance;
	private String locationType;

	public PointInfo() {
	}

	protected PointInfo(Parcel in) {
		poiName = in.readString();
		longitude = in.readDouble();
		latitude = in.readDouble();
		address = in.readString();
		distance = in.readFloat();
		locationType = in.readString();
	}

	public String getPoiName() {
		return poiName;
	}

	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public String getLocationType() {
		return locationType;
	}

	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(poiName);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeString(address);
		dest.writeFloat(distance);
		dest.writeString(locationType);
	}

	public static final Parcelable.Creator<PointInfo> CREATOR = new Parcelable.Creator<PointInfo>() {
		@Override
		public PointInfo createFromParcel(Parcel source) {
			return new PointInfo(source);
		}

		@Override
		public PointInfo[] newArray(int size) {
			return new PointInfo[size];
		}
	};
}
