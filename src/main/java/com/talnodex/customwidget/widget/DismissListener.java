package com.talnodex.customwidget.widget;

/**
 * Told when a panel shown in a popup is done and the popup should close.
 */
public interface DismissListener {
	void onDismiss();
}
