package com.talnodex.dao.config;

/**
 * A position from the device's location service, handed to the customer list and to plugins.
 */
public class BDPointInfo {

	private double longitude;
	private double latitude;

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
}
