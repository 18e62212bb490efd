package com.talnodex.customer.view;

import com.talnodex.customer.dao.BriefCustomerInfo;
import com.talnodex.customer.dao.CityCustomeNumber;

import java.util.List;

/**
 * Receives the results of a CityCustomerRequest.
 */
public interface CityCustomerRequestCallback {

	public void onCityCustomerInfoReceived(String cityId, List<BriefCustomerInfo> datas);

	public void onCityCustomerNumberReceived(List<CityCustomeNumber> cityCustomerNumber);
}
