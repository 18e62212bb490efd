/*
 * Callback interface run when a dialog is cancelled.
 */
package com.talnodex.activity;

public interface DialogCancelListener {
    void onCancel();
}
