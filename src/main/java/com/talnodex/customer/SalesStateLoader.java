package com.talnodex.customer;

import android.os.Message;

import com.talnodex.dao.SalesVo;

import java.util.List;

/**
 * Worker thread that reads the promotions in one state, also filtered by the owner's code when
 * set, and posts them as 1048593. onResult runs on this thread.
 */
class SalesStateLoader extends Thread {
    private final SalesHandler owner;
    private final String state;

    SalesStateLoader(SalesHandler owner, String state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        List<SalesVo> salesList;
        Message msg = new Message();
        if (owner.code == null) {
            salesList = owner.querySales("state=?", new String[]{state});
        } else {
            salesList = owner.querySales("code=? and state=?",
                    new String[]{owner.code, state});
        }
        msg.obj = salesList;
        msg.what = 1048593;
        if (owner.mHandlerListener != null) {
            owner.mHandlerListener.onResult(msg);
        }
    }
}
