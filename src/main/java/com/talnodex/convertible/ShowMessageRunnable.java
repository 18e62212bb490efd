/*
 * Runnable posted to the UI thread that carries one message to the response handler's showError,
 * so the error is shown there.
 */
package com.talnodex.convertible;

class ShowMessageRunnable implements Runnable {
    final NewCustomerSubmitResponseHandler owner;
    final String message;

    ShowMessageRunnable(NewCustomerSubmitResponseHandler owner, String message) {
        this.owner = owner;
        this.message = message;
    }
    @Override
    public void run() {
        owner.showError(message);
    }
}
