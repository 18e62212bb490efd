package com.talnodex.customer.dao;

import android.content.Context;

import com.talnodex.customer.dao.BriefCustomerInfo.CustomerStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The customers of each city (by client city id) that the customer map has loaded. The rows are
 * read from the local customer table by CityCustomerRequest, so nothing is kept apart from this
 * cache and there is never a separate database step.
 */
public class CityCustomerInfos {

	private final Context context;
	private CustomerStatus status = CustomerStatus.ALL;
	private final Map<String, List<BriefCustomerInfo>> cities = new HashMap<String, List<BriefCustomerInfo>>();

	public CityCustomerInfos(Context context) {
		this.context = context;
	}

	public void setStatus(CustomerStatus status) {
		this.status = status;
	}

	public CustomerStatus getStatus() {
		return status;
	}

	public boolean needLoadFromDb(String cityId) {
		return false;
	}

	public void loadCityCustomerInfoFromDb(List<String> cityIds) {
	}

	public synchronized boolean needRequestCityInfo(String cityId) {
		return cityId != null && !cities.containsKey(cityId);
	}

	public synchronized List<String> getNeedRequestCityInfoIdList(List<String> cityIds) {
		List<String> ids = new ArrayList<String>();
		for (String id : cityIds) {
			if (needRequestCityInfo(id)) {
				ids.add(id);
			}
		}
		return ids;
	}

	public synchronized void addBriefCityCustomerList(String cityId, List<BriefCustomerInfo> customers) {
		cities.put(cityId, customers);
	}

	/**
	 * The customers of the given cities, in the order of the ids; cities not loaded add nothing.
	 */
	public synchronized List<BriefCustomerInfo> getCustomers(List<String> cityIds) {
		List<BriefCustomerInfo> list = new ArrayList<BriefCustomerInfo>();
		if (cityIds != null) {
			for (String id : cityIds) {
				List<BriefCustomerInfo> city = cities.get(id);
				if (city != null) {
					list.addAll(city);
				}
			}
		}
		return list;
	}
}
