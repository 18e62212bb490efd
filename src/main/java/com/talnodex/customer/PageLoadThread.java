/*
 * Loads one page of customers on a worker thread and posts it to the listener as code 65553,
 * keeping the service's syncing flag true while it runs.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.log.Logger;

import java.util.List;

class PageLoadThread extends Thread {
    final CustomerService manager;
    final List customers;
    final int pageIndex;

    PageLoadThread(CustomerService service, List list, int page) {
        manager = service;
        customers = list;
        pageIndex = page;
    }

    public void run() {
        manager.syncing = true;
        // Logs the service's own pageIndex, while the query below uses the page passed to this
        // thread.
        Logger.info("CustomerServerTest", (new StringBuilder("pageNo == ")).append(manager.pageIndex).toString());
        android.os.Message message = new Message();
        message.what = 65553;
        message.obj = manager.queryCustomers(customers, pageIndex, true);
        if (manager.mHandlerListener != null) {
            manager.mHandlerListener.onResult(message);
        }
        // syncing is cleared only after the listener returns, so the listener still sees it set.
        manager.syncing = false;
    }
}
