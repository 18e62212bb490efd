/*
 * Pairs a customer record with one boolean state flag; both are plain fields read and written
 * through accessors without any checks.
 */
package com.talnodex.dao;

public class CalendarEvent {

    private CustomerModle customer;

    private boolean isState;


    public boolean isState() {
        return isState;
    }

    public void setState(boolean val) {
        isState = val;
    }


    public CustomerModle getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerModle customer) {
        this.customer = customer;
    }
}
