/*
 * Re-runs the keyword search with the service's current searchKeyword on a worker thread and posts
 * the result as code 65557. syncing stays true until the listener has been called.
 */
package com.talnodex.customer;

import android.os.Message;

class ReloadListThread extends Thread {
    final CustomerService manager;

    ReloadListThread(CustomerService service) {
        manager = service;
    }

    public void run() {
        manager.syncing = true;
        android.os.Message message = new Message();
        message.obj = manager.querySearchPage(manager.searchKeyword);
        message.what = 65557;
        if (manager.mHandlerListener != null) {
            manager.mHandlerListener.onResult(message);
        }
        manager.syncing = false;
    }
}
