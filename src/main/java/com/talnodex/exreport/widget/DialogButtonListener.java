/*
 * Single-method callback interface; implementers define what onDialogBottonButtonClick does, with
 * no arguments or result.
 */
package com.talnodex.exreport.widget;

public interface DialogButtonListener {
    void onDialogBottonButtonClick();
}
