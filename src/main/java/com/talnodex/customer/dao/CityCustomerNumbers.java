package com.talnodex.customer.dao;

import android.content.Context;

import com.talnodex.customer.dao.BriefCustomerInfo.CustomerStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer counts per city and level for the whole country, as read by CityCustomerRequest. It is
 * read once; a refresh at country level asks again only while no counts are held.
 */
public class CityCustomerNumbers {

	private final Context context;
	private final CustomerStatus status;
	private List<CityCustomeNumber> numbers;

	public CityCustomerNumbers(Context context, CustomerStatus status) {
		this.context = context;
		this.status = status;
	}

	public boolean needLoadFromDb() {
		return false;
	}

	public void loadFromDb() {
	}

	public synchronized boolean needRequestFromServer() {
		return numbers == null;
	}

	public synchronized void addCityCustomerNumberList(List<CityCustomeNumber> list) {
		numbers = list;
	}

	/**
	 * The counts whose level is levelCode; null gives every level.
	 */
	public synchronized List<CityCustomeNumber> getNumbers(String levelCode) {
		List<CityCustomeNumber> list = new ArrayList<CityCustomeNumber>();
		if (numbers != null) {
			for (CityCustomeNumber number : numbers) {
				if (levelCode == null || levelCode.equals(number.levelCode)) {
					list.add(number);
				}
			}
		}
		return list;
	}
}
