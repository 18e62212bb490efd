/*
 * Callback interface run when a dialog's confirm action is taken.
 */
package com.talnodex.activity;

public interface DialogConfirmListener {
    void onConfirm();
}
