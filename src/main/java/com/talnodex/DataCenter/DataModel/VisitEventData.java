package com.talnodex.DataCenter.DataModel;

import java.util.List;

/**
 * Visit event: the customer and the names of the work done during the visit.
 */
public class VisitEventData extends WorkEventData {

    private DCCustomer customer;
    private List<String> visitWork;

    public DCCustomer getCustomer() {
        return customer;
    }

    public void setCustomer(DCCustomer customer) {
        this.customer = customer;
    }

    public List<String> getVisitWork() {
        return visitWork;
    }

    public void setVisitWork(List<String> visitWork) {
        this.visitWork = visitWork;
    }
}
