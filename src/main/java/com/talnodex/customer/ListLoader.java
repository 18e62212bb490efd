/*
 * Background thread that runs the owner's accompany-org query and passes the result to the owner's
 * listener as a message with what 65537.
 */
package com.talnodex.customer;

import android.os.Message;

class ListLoader extends Thread {
    private final AccompanyOrgManager owner;

    ListLoader(AccompanyOrgManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 65537;
        msg.obj = owner.queryAccompanyOrgs();
        // When no listener is set, the query result is dropped.
        if (owner.mHandlerListener != null) {
            owner.mHandlerListener.onResult(msg);
        }
    }
}
