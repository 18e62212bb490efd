/*
 * Puts a blank gap into a form layout. addToLayout reads an optional "high" entry from the
 * element's JSON "value" attribute as the gap height, with 10 as the default. It sizes an empty
 * View to the screen width divided by sortIndex and wraps it in a horizontal LinearLayout. That
 * wrapper is then added to the given layout. The detail path adds nothing and returns false, and
 * the value methods do nothing.
 */
package com.talnodex.customwidget.marker;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import org.dom4j.Element;

public class SpacerWidget extends BaseFormWidget {
	private View divider;
	private LinearLayout.LayoutParams dividerLayoutParams;

	public SpacerWidget(Element element) {
		super(element);

		// The flag is set but no method here reads it.
		editable = true;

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

		// This default is used when the attribute is missing, has no "high" key, or fails to parse
		// as JSON.
		int high = 10;

		String strValue = element.attributeValue("value");
		if (strValue != null) {
			JsonObject2 temp = null;
			try {
				temp = new JsonObject2(strValue);
				if (!temp.isNull("high")) {
					// The height is stored as text and parsed here; a non-numeric value throws
					// NumberFormatException, which the JsonException catch below does not catch.
					high = Integer.parseInt(temp.getString("high"));
				}
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}

		// The width shrinks as sortIndex grows, using integer division: on a 1080-pixel screen a
		// sortIndex of 2 gives 540, and 3 gives 360.
		dividerLayoutParams.width = DeviceInfo.getScreenWidth(ctx) / sortIndex;
		dividerLayoutParams.height = high;

		LinearLayout linearLayout = new LinearLayout(ctx);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		// The view gets no content or background, so it shows only as empty space of the given
		// size.
		divider = new View(ctx);
		linearLayout.addView(divider, dividerLayoutParams);

		layout.addView(linearLayout);

	}

	@Override
	public boolean addToLayoutIfVisible(Activity ctx, LinearLayout layout) {

		// Nothing is added in detail mode, so false is returned.
		return false;
	}

	@Override
	public void reset() {

	}
}
