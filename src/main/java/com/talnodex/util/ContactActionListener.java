/*
 * Callbacks for acting on a phone number: message it or call it.
 */
package com.talnodex.util;

public interface ContactActionListener {
    public void message(String phone);
    public void call(String phone);
}
