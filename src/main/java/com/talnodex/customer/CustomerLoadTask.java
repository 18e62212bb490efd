/*
 * Worker thread that runs CustomerContactManager.queryCustomersByCodes and hands the possibly null
 * list to the owner's mHandlerListener, if one is set, on this thread.
 */
package com.talnodex.customer;

import com.talnodex.dao.CustomerModle;

import java.util.List;

class CustomerLoadTask extends Thread {
    final CustomerContactManager owner;
    final List codes;

    CustomerLoadTask(CustomerContactManager owner, List codes) {
        super();
        this.owner = owner;
        this.codes = codes;
    }

    public void run() {
        List<CustomerModle> models = owner.queryCustomersByCodes(codes);
        if (null != owner.mHandlerListener) {
            owner.mHandlerListener.onResult(models);
        }
    }
}
