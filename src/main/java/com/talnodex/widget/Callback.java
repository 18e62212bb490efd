/*
 * Declares a single no-argument callback, onDismiss, for implementers to receive.
 */
package com.talnodex.widget;

public interface Callback
{
    void onDismiss();
}
