/*
 * Declares a single callback that receives a changed value as a string.
 */
package com.talnodex.customwidget.listener;

public interface ValueListener {

	void onValueChanged(String newValue);

}
