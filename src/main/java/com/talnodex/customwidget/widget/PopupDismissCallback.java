/*
 * Closes and forgets the widget's popup when the contact panel reports a dismiss, and does nothing
 * once cleared.
 */
package com.talnodex.customwidget.widget;

class PopupDismissCallback implements DismissListener {
	final PerformWorkWidget widget;

	PopupDismissCallback(PerformWorkWidget widget) {
		this.widget = widget;
	}
	@Override
	public void onDismiss() {
		if (widget.popupWindow != null) {
			widget.popupWindow.dismiss();
			widget.popupWindow = null;
		}
	}
}
