package com.talnodex.fragment;

import android.os.Message;

import java.util.TimerTask;

class CustomerRefreshTask extends TimerTask {
    final CustomerFragment customerFragment;

    CustomerRefreshTask(CustomerFragment fragment) {
        super();
        customerFragment = fragment;
    }

    @Override
    public void run() {
        // Runs on the timer thread. The query result replaces the list through the fragment's
        // handler (65553), as message.obj.
        Message message = new Message();
        message.what = 65553;
        message.obj = customerFragment.customerListManager.queryCustomers(customerFragment.customerNames,
                customerFragment.customerListManager.getSortType(), false);
        customerFragment.uiHandler.sendMessage(message);
    }
}
