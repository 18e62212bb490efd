/*
 * Location provider with registered callbacks and a current-location query.
 */
package com.talnodex.im.location;

/**
 * Interface for LocationService.
 * 
 * */
public interface LocationService {

	public void addCallback(LocationCallback callback);

	public void removeCallback(LocationCallback callback);

	public LocationInfo2 getLocation();

}
