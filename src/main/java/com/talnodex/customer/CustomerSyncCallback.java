/*
 * Finishes the customer sync started by CustomerService.loadCustomers. On success it clears the
 * service's caches, since the synced tables can change them, and runs dispatchLoad with the saved
 * codes and sort type. On failure it posts code 2097169 to the listener, if one is set.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.sync.SyncCallback;

import java.util.List;

class CustomerSyncCallback implements SyncCallback {
    final CustomerService owner;
    final List customers;
    final int mode;

    CustomerSyncCallback(CustomerService customerService, List list, int i) {
        owner = customerService;
        customers = list;
        mode = i;
    }

    @Override
    public void onSuccess() {
        owner.clearCaches();
        owner.dispatchLoad(customers, mode);
    }

    @Override
    public void onFailure() {
        Message msg = new Message();
        msg.what = 2097169;
        if (owner.mHandlerListener != null) {
            owner.mHandlerListener.onResult(msg);
        }
    }
}
