/*
 * Routes the customer-level request result to CustomLevelActivity. A failure calls loadFromDb with
 * code 2, and a success hands the raw response body to parseResponse.
 */
package com.talnodex.activity;

import com.talnodex.http.TextResponseHandler;

import org.apache.http.Header;

class CustomLevelResponseHandler
        extends TextResponseHandler {

    final CustomLevelActivity activity;

    public CustomLevelResponseHandler(final CustomLevelActivity a) {

        activity = a;
        setUsePoolThread(true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        activity.loadFromDb(2);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        activity.parseResponse(responseBody);
    }
}
