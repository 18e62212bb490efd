/*
 * Turns the downlink HTTP response into a Handler message for the owner's handler. On failure it
 * sends what 565 with no payload; on success it sends what 564 carrying the parsed, sorted visit
 * list.
 */
package com.talnodex.customer.visit;

import android.os.Message;

import com.talnodex.http.JsonResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

final class VisitListCallback extends JsonResponseHandler {

    final CustomerVisitLoader owner;

    VisitListCallback(CustomerVisitLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int statusCode, Header headers[], String response, Throwable throwable) {
        Message msg = owner.handler.obtainMessage();
        msg.what = 565;
        owner.handler.sendMessage(msg);

    }

    @Override
    public void onSuccess(int statusCode, Header headers[], String response) {
        ArrayList list = new ArrayList();
        // Parsing must come before sorting, because sorting reads each record's service time.
        owner.parseVisitList(response, list);
        owner.sortVisitList(list);
        Message msg = owner.handler.obtainMessage();    
        msg.what = 564;
        msg.obj = list;
        owner.handler.sendMessage(msg);
    }
}
