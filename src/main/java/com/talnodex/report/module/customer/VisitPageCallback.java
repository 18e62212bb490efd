/*
 * Routes the customer-list HTTP response back into the presenter: a successful body is parsed and
 * cached by saveServerPage, while any failure falls back to the locally cached page, reported with
 * message 220.
 */
package com.talnodex.report.module.customer;

import org.apache.http.Header;

final class VisitPageCallback extends com.talnodex.http.JsonResponseHandler {
    final CustomerVisitPresenter presenter;

    public VisitPageCallback(CustomerVisitPresenter presenter) {
        this.presenter = presenter;
        this.setUsePoolThread(true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        this.presenter.sendCachedPage(220);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        this.presenter.saveServerPage(content);
    }
}
