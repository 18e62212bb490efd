package com.talnodex.customer.visit;

import android.os.Message;

import com.talnodex.http.JsonResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

final class VisitListCallback extends JsonResponseHandler {

    final CustomerVisitLoader owner;

    VisitListCallback(CustomerVisitLoader this$0) {
        owner = this$0;
    }

    @Override
    public void onFailure(int i, Header aheader[], String s, Throwable throwable) {
        // Failure sends what 565 with no payload.
        Message msg = owner.handler.obtainMessage();
        msg.what = 565;
        owner.handler.sendMessage(msg);

    }

    @Override
    public void onSuccess(int i, Header aheader[], String s) {
        // Parsing and sorting finish before the message is sent, so obj (what 564) holds the list
        // already ordered newest sign-in first.
        ArrayList list = new ArrayList();
        owner.parseVisitList(s, list);
        owner.sortVisitList(list);
        Message msg = owner.handler.obtainMessage();    
        msg.what = 564;
        msg.obj = list;
        owner.handler.sendMessage(msg);
    }
}
