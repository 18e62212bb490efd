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
        // Runs on the timer thread. The query result is passed to the fragment's handler as
        // message.obj.
        Message message = new Message();
        message.obj = customerFragment.dataManager.queryCustomers();
        customerFragment.handler.sendMessage(message);
    }
}
