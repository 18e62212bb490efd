package com.talnodex.customer.dao;

import android.graphics.Point;

import com.talnodex.customer.dao.BriefCustomerInfo.CustomerStatus;

/**
 * Customer count of one city and level, with the city's map position.
 */
public class CityCustomeNumber {

	public String cityName;
	public String clientCityId;
	public String num;
	public String levelCode;
	public Point latlon;
	public CustomerStatus customerStatus;

	@Override
	public String toString() {
		return cityName + "(" + clientCityId + ") " + levelCode + ":" + num;
	}
}
