/*
 * Fetches the root organization from the service's OrganizationDao on a background thread, passing
 * showAll, and posts it under code 2097172 to the owner's listener if one is set.
 */
package com.talnodex.customer;

import android.os.Message;

class EmployeeLoadThread extends Thread {
    final CustomerService owner;
    final boolean showAll;

    EmployeeLoadThread(CustomerService customerService, boolean z) {
        owner = customerService;
        showAll = z;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.obj = owner.employeeDao.getRootOrg(showAll);
        msg.what = 2097172;
        if (owner.mHandlerListener != null) {
            owner.mHandlerListener.onResult(msg);
        }
    }
}
