/*
 * Contract that LocationManager uses to drive either backend the same way.
 */
package com.talnodex.location;

public interface LocationProvider {
    void setCallback(LocationCallback callback);
    void startLocation();
    void stopLocation();
    void reverseGeocode(LocationInfo2 location);
    void searchNearby(LocationInfo2 location);
}
