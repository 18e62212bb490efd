/*
 * Runs WorkHistoryLoader.queryByCustomerCode for one customer code on a background thread and
 * posts the resulting list to the loader's handler as what 1048596.
 */
package com.talnodex.customer;

import android.os.Message;

class CustomerHistoryThread extends Thread{

    @Override
    public void run()
    {
        Message msg = new Message();
        msg.obj = loader.queryByCustomerCode(customerCode);
        msg.what = 1048596;
        loader.handler.sendMessage(msg);
    }

    final WorkHistoryLoader loader;
    final String customerCode;

    CustomerHistoryThread(WorkHistoryLoader workhistoryloader, String code)
    {
        loader = workhistoryloader;
        customerCode = code;
    }



}
