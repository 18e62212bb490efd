/*
 * A form widget that shows a caption beside a star rating bar. addToLayout inflates the editable
 * layout and reads the caption from the element's JSON "value" attribute. It creates the bar that
 * getType, getElement, getLabelFor and reset read, so one of the layout methods must run first.
 * addToLayoutIfVisible builds a disabled detail version, taking the caption from "original" and
 * the rating from "infoValue". getElement returns a copy of the element with the whole-number
 * rating in both "value" and "infoValue".
 */
package com.talnodex.customwidget.scale;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.management.R;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import org.dom4j.Element;

public class RatingWidget extends BaseFormWidget {

	/**
	 * Caption shown beside the bar and reused by getType; it stays empty if the JSON fails to
	 * parse.
	 */
	private String text = "";
	private RatingBar ratingBar;
	private TextView textView;
	private LinearLayout.LayoutParams layoutParams;

	public RatingWidget(Element element) {
		super(element);
		editable = true;
	}

	@Override
	public void addToLayout(Activity ctx, LinearLayout layout) {
		LinearLayout title = (LinearLayout) View.inflate(ctx,
				R.layout.tsctrl_tsratingbar, null);
		layout.addView(title);

		textView = (TextView) title.findViewById(R.id.tsratingbar_textview);
		ratingBar = (RatingBar) title.findViewById(R.id.tsratingbar_ratingbar);

		layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();

		int screen = DeviceInfo.getScreenWidth(ctx);
		// The caption width is a quarter of the screen, then divided by sortIndex with integer
		// division: 1080 / 4 = 270, and 270 / 2 = 135 for a sortIndex of 2.
		layoutParams.width = (screen / 4) / sortIndex;
		textView.setLayoutParams(layoutParams);

		String strValue = element.attributeValue("value");
		// 整理存储到其中的值
		try {
			JsonObject2 temp = new JsonObject2(strValue);
			text = temp.getString("text");
		} catch (JsonException exp) {
			exp.printStackTrace();
		}

		textView.setText(text);

		// A new listener is made on each call, tied to this widget.
		ratingBar.setOnRatingBarChangeListener(new RatingListener(this));
	}

	@Override
	public String getType() {
		String value = String.valueOf(ratingBar.getRating());
		// Keep only the whole-number part of the rating
		value = value.substring(0, value.indexOf('.'));
		// String.valueOf on a float such as 3.5 gives "3.5", which is cut to "3", so the result is
		// the caption, two spaces, then 3.
		return text + "  " + value;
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
		// The copy is edited, so the stored element keeps its own attributes.
		Element ele = element.createCopy();

		swapOriginalValue(ele);

		String value = String.valueOf(ratingBar.getRating());
		// This is the same cut as in getType, so a rating of 4.5 is saved as "4" in both
		// attributes.
		value = value.substring(0, value.indexOf('.'));
		ele.setAttributeValue("value", value);
		ele.addAttribute("infoValue", value);

		return ele;
	}

	@Override
	public String getLabelFor(String id) {
		// Answer only for this widget's own column code
		if (id.equals(metadataColumnCode)) {
			// Unlike getElement, this returns the full float text, such as "3.5".
			return String.valueOf(ratingBar.getRating());
		}

		return null;
	}

	@Override
	public void clear() {
		// The bar exists only after one of the layout methods has run.
		if (ratingBar != null) {
			ratingBar.setRating(0);
		}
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
	public boolean addToLayoutIfVisible(Activity ctx, LinearLayout layout) {
		LinearLayout title = (LinearLayout) View.inflate(ctx,
				R.layout.tsctrl_tsratingbar_detail, null);
		layout.addView(title);

		textView = (TextView) title.findViewById(R.id.tsratingbar_textview);
		ratingBar = (RatingBar) title.findViewById(R.id.tsratingbar_ratingbar);

		// The detail view takes its caption from the "original" attribute rather than "value".
		String strValue = element.attributeValue("original");
		// 整理存储到其中的值
		try {
			JsonObject2 temp = new JsonObject2(strValue);
			text = temp.getString("text");
		} catch (JsonException exp) {
			exp.printStackTrace();
		}

		textView.setText(text);

		ratingBar.setOnRatingBarChangeListener(new RatingDetailListener(this));

		strValue = element.attributeValue("infoValue");
		if (strValue != null && !strValue.equals("")) {
			// The saved rating is parsed as a float; a missing or empty attribute leaves the bar
			// at the layout's starting rating.
			ratingBar.setRating(Float.parseFloat(strValue));
		}

		// The bar is disabled after its rating is set, which keeps the detail bar read-only.
		ratingBar.setEnabled(false);

		// False is returned even though the row has already been added to the layout.
		return false;
	}

	@Override
	public void reset() {
		// This reads ratingBar with no null check, so a layout method must have run first.
		String strValue = element.attributeValue("original");
		if (strValue != null && !strValue.equals("")) {
			ratingBar.setRating(Float.parseFloat(strValue));
		}
	}
}
