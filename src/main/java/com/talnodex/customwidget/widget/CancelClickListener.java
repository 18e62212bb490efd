/*
 * Forwards a click on the cancel area to the widget's callback, and does nothing when no callback
 * is set.
 */
package com.talnodex.customwidget.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final PerformWorkWidget widget;

	CancelClickListener(PerformWorkWidget widget) {
		this.widget = widget;
	}
	@Override
	public void onClick(View view) {
		if (widget.callback != null)
			widget.callback.onCancel();
	}

}
