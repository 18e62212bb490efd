/*
 * Routes the visit request result to CustomVisitActivity. A failure calls sendCachedList with code
 * 2, and a success passes the raw response body to parseResponse.
 */
package com.talnodex.activity;

import com.talnodex.http.TextResponseHandler;

import org.apache.http.Header;

final class CustomVisitResponseHandler
        extends TextResponseHandler {

    final CustomVisitActivity activity;

    public CustomVisitResponseHandler(final CustomVisitActivity a) {

        activity = a;
        setUsePoolThread(true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        activity.sendCachedList(2);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        activity.parseResponse(responseBody);
    }
}
