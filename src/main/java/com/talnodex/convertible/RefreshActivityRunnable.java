/*
 * Runnable posted to the UI thread that calls the response handler's refreshActivity, showing
 * submit success.
 */
package com.talnodex.convertible;

class RefreshActivityRunnable implements Runnable {
    final NewCustomerSubmitResponseHandler owner;

    RefreshActivityRunnable(NewCustomerSubmitResponseHandler owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.refreshActivity();
    }
}
