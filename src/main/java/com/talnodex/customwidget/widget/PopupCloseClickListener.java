/*
 * On click, dismisses the widget's current popup and clears the reference; with no popup open, the
 * click does nothing.
 */
package com.talnodex.customwidget.widget;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {
	final PerformWorkWidget widget;

	PopupCloseClickListener(PerformWorkWidget widget) {
		this.widget = widget;
	}
	@Override
	public void onClick(View v) {
		if (widget.popupWindow != null) {
			widget.popupWindow.dismiss();
			widget.popupWindow = null;
		}
	}

}
