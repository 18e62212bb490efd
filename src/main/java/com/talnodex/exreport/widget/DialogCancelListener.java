/*
 * Single-method callback interface; implementers define what onCancel does, taking no arguments
 * and returning nothing.
 */
package com.talnodex.exreport.widget;

public interface DialogCancelListener {
    void onCancel();
}
