package com.ixnofen.soslocation;

import android.location.Location;
import android.os.Bundle;

/**
 * A located point with its address and satellite count (kept in the extras as "address" and
 * "satelliteCount"; refreshExtras reads them back into the fields).
 */
public class SosLocation extends Location {

    private String address;
    private int satelliteCount;

    public SosLocation(String provider) {
        super(provider);
    }

    public SosLocation(Location location) {
        super(location);
        refreshExtras();
    }

    /**
     * Takes address and satelliteCount from the extras, where a provider or the service put them.
     */
    public void refreshExtras() {
        Bundle extras = getExtras();
        if (extras != null) {
            if (extras.containsKey("address")) {
                address = extras.getString("address");
            }
            satelliteCount = extras.getInt("satelliteCount", extras.getInt("satellites", satelliteCount));
        }
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSatelliteCount() {
        return satelliteCount;
    }
}
