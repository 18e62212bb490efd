/*
 * Counts the customers for the given employee codes on a background thread through countCustomers,
 * and posts the boxed total to the owner's listener if one is set.
 */
package com.talnodex.customer;

import android.os.Message;

import java.util.List;

class CustomerCountThread extends Thread {
    final CustomerService owner;
    final List codes;

    CustomerCountThread(CustomerService customerService, List list) {
        owner = customerService;
        codes = list;
    }

    @Override
    public void run() {
        int count = owner.countCustomers(codes);
        Message msg = new Message();
        msg.obj = Integer.valueOf(count);
        msg.what = 65559;
        if (owner.mHandlerListener != null) {
            owner.mHandlerListener.onResult(msg);
        }
    }
}
