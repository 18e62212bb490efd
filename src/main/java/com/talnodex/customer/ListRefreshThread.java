/*
 * Runs the service's keyword search with its current searchKeyword on a worker thread and posts
 * the result to the listener as message code 65556, if a listener is set.
 */
package com.talnodex.customer;

import android.os.Message;

class ListRefreshThread extends Thread {
    final CustomerService manager;

    ListRefreshThread(CustomerService service) {
        manager = service;
    }

    public void run() {
        android.os.Message message = new Message();
        message.obj = manager.querySearchPage(manager.searchKeyword);
        message.what = 65556;
        if (manager.mHandlerListener != null) {
            manager.mHandlerListener.onResult(message);
        }
    }
}
