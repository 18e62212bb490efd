package com.talnodex.customer.dao;

import android.graphics.Point;

/**
 * A customer as shown on the customer map: code, name, map position, level and type.
 */
public class BriefCustomerInfo {

	/**
	 * ALL: every customer; NEW: customers created yesterday.
	 */
	public enum CustomerStatus {
		ALL, NEW
	}

	public String clientCityId;
	public String code;
	public String name;
	/**
	 * "lon,lat" in degrees.
	 */
	public String latlon;
	/**
	 * Map position, degrees times 100000.
	 */
	public Point latlonPoint;
	public String levelCode;
	public String levelText;
	public String typeCode;
	public String typeText;
	public String poiId;
	public CustomerStatus status;
}
