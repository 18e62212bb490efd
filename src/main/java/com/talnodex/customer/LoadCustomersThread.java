/*
 * Loads one page on a background thread through queryCustomers with containPlan true, so the
 * visiting customer is pinned on the first page, then posts the list with what 65552 to the
 * owner's listener if one is set.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.dao.CustomerModle;

import java.util.List;

class LoadCustomersThread extends Thread {
    final CustomerService owner;
    final List codes;
    final int sortType;

    LoadCustomersThread(CustomerService customerService, List list, int i) {
        owner = customerService;
        codes = list;
        sortType = i;
    }

    @Override
    public void run() {
        List<CustomerModle> list = owner.queryCustomers(codes, sortType, true);
        Message msg = new Message();
        msg.obj = list;
        msg.what = 65552;
        if (owner.mHandlerListener != null) {
            owner.mHandlerListener.onResult(msg);
        }
    }
}
