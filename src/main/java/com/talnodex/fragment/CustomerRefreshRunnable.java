/*
 * Runnable that hides the customer fragment's floating action button, calling hide with false.
 */
package com.talnodex.fragment;

class CustomerRefreshRunnable implements Runnable {
    final CustomerFragment fragment;

    CustomerRefreshRunnable(CustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.fab.hide(false);
    }
}
