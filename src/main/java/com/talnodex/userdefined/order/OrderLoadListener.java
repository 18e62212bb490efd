/*
 * Receives the sync result for the order table. Whether the sync succeeds or fails, it reloads
 * orders from the local database and posts them to the loader's Handler. It loads one customer's
 * orders when the loader has a customer code, and all orders otherwise. Success is sent as
 * 1048592, which the screen displays, and failure as 1048594, which the screen reports as a server
 * timeout.
 */
package com.talnodex.userdefined.order;

import android.os.Message;

import com.talnodex.sync.SyncCallback;

class OrderLoadListener implements SyncCallback {

    final OrderLoader loader;

    OrderLoadListener(OrderLoader loader) {
        this.loader = loader;
    }

    public void handleStatus(int type) {
        Message msg = new Message();
        switch (type) {
            case 0:
                msg.what = 1048592;
                break;
            case 1:
                msg.what = 1048594;
        }
        if (loader.customerCode == null) {
            msg.obj = new OrderDataManager(loader.context).getAllOrders();
        } else {
            msg.obj = new OrderDataManager(loader.context).getOrdersByCode(
                    loader.customerCode);
        }
        this.loader.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess() {
        handleStatus(0);
    }

    @Override
    public void onFailure() {
        handleStatus(1);
    }
}
