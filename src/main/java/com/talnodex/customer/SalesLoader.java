package com.talnodex.customer;

import android.os.Message;

import com.talnodex.dao.SalesVo;

import java.util.List;

/**
 * Worker thread that reads all promotions, or only those for the owner's code, and posts them as
 * 1048593. onResult runs on this thread.
 */
class SalesLoader extends Thread {
    private final SalesHandler owner;

    SalesLoader(SalesHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        List<SalesVo> salesList;
        Message msg = new Message();
        if (owner.code == null) {
            salesList = owner.queryAll();
        } else {
            salesList = owner.querySales("code=?", new String[]{owner.code});
        }
        msg.obj = salesList;
        msg.what = 1048593;
        if (owner.mHandlerListener != null) {
            owner.mHandlerListener.onResult(msg);
        }
    }
}
