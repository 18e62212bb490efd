/*
 * Loads customers on a worker thread, either by the codes saved in the session or, when none are
 * saved, as the first page, and posts them to the listener.
 */
package com.talnodex.customer;

import android.os.Message;
import android.text.TextUtils;

import com.talnodex.util.PreferenceHelper;

class SearchCustomerThread extends Thread {
    final CustomerService manager;

    SearchCustomerThread(CustomerService service) {
        manager = service;
    }

    public void run() {
        android.os.Message message = new Message();
        String savedCodes = PreferenceHelper.getSessionString("search_customer_code", "");
        if (TextUtils.isEmpty(savedCodes)) {
            message.obj = manager.queryFirstPage(1);
            message.what = 65555;
        } else {
            // Codes are stored comma-separated, so "c1,c2" gives two codes and message code 65554;
            // with none saved, page 1 goes out as code 65555.
            String[] codes = savedCodes.split(",");
            message.obj = manager.queryCustomersByCodes(codes);
            message.what = 65554;
        }
        if (manager.mHandlerListener != null) {
            manager.mHandlerListener.onResult(message);
        }
    }
}
