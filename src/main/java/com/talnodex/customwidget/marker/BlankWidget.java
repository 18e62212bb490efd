/*
 * A form widget that puts nothing on screen. addToLayout adds no view, addToLayoutIfVisible
 * returns false, and setValue, clear and reset do nothing. getValue passes the base class's
 * defaultValue through, isValid is always true, and getLabelFor returns an empty string only for
 * the widget's own column code.
 */
package com.talnodex.customwidget.marker;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.talnodex.customwidget.BaseFormWidget;

import org.dom4j.Element;

public class BlankWidget extends BaseFormWidget {
	private LinearLayout.LayoutParams dividerLayoutParams;

	public BlankWidget(Element ele) {
		super(ele);

		dividerLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public String getType() {
		return "";
	}

	@Override
	public String getValue() {
		// No input exists to change this value, so it is whatever the base class loaded.
		return defaultValue;
	}

	@Override
	public void setValue(String value) {

	}

	@Override
	public Element getElement() {
		return element;
	}

	@Override
	public String getLabelFor(String id) {
		// Answer only for this widget's own column code
		if (id.equals(metadataColumnCode)) {
			// An empty string marks the id as this widget's own; any other id gets null, so
			// callers can tell the two cases apart.
			return "";
		}

		return null;
	}

	@Override
	public void clear() {

	}

	@Override
	public String getDisplayText(Context parentActivity) {

		return null;
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void addToLayout(Activity ctx, LinearLayout layout) {

	}

	@Override
	public boolean addToLayoutIfVisible(Activity ctx, LinearLayout layout) {
		// False tells the caller nothing was added to the detail layout.
		return false;
	}

	@Override
	public void reset() {

	}
}
