/*
 * Holds one location: a title, an address, latitude and longitude as doubles, and a free-text
 * remark.
 */
package com.talnodex.im.location;

public class LocationInfo2 {

	private String title;
	private String address;

	/**
	 * Both coordinates are 0.0 until set, which looks the same as a real zero.
	 */
	private double latitude;
	private double longitude;

	private String remark;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
