package com.talnodex.DataCenter.DataModel;

/**
 * Customer shown on an event card: name and place.
 */
public class DCCustomer {

    private String name;
    private String poi;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }
}
