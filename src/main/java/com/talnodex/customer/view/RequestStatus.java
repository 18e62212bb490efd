package com.talnodex.customer.view;

/**
 * State of a CityCustomerRequest.
 */
public enum RequestStatus {
	INIT, REQUESTING, REQUEST_SUCCESS
}
