/*
 * Receives the outcome of one table sync, success or failure.
 */
package com.talnodex.sync;

public interface SyncCallback {

    void onSuccess();

    void onFailure();
}
