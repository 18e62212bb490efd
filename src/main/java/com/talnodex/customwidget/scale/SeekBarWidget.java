/*
 * A form widget showing a titled slider with a live value label. addToLayout inflates the editable
 * layout and reads the title, an optional unit ("quantify") and an optional maximum ("max_value")
 * from the element's JSON "value" attribute. SeekBarListener then rewrites valueView on every
 * move. getType, getElement, getLabelFor and reset read the bar's progress, so addToLayout must
 * run first. addToLayoutIfVisible builds a plain text detail row from "original" plus the saved
 * "infoValue" or "text", and adds it only when such a value is found.
 */
package com.talnodex.customwidget.scale;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.management.R;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import org.dom4j.Element;

public class SeekBarWidget extends BaseFormWidget {
	private TextView titleView;
	private String text = "";
	private SeekBar seekBar;
	/**
	 * Package-private so SeekBarListener can write the progress text into it.
	 */
	TextView valueView;
	/**
	 * Unit suffix added after every number shown, and shared with SeekBarListener; it stays empty
	 * when the JSON has no "quantify" entry.
	 */
	String unit = "";
	private SeekBar.OnSeekBarChangeListener changeListener;

	public SeekBarWidget(Element element) {
		super(element);
		editable = true;
		// Created once in the constructor, so every addToLayout call reuses the same listener
		// object.
		changeListener = new SeekBarListener(this);
	}

	@Override
	public void addToLayout(Activity ctx, LinearLayout layout) {
		LinearLayout title = (LinearLayout) View.inflate(ctx,
				R.layout.tsctrl_tsseekbar, null);

		titleView = (TextView) title.findViewById(R.id.tsseekbar_textview);
		seekBar = (SeekBar) title.findViewById(R.id.tsseekbar_seekbar);
		valueView = (TextView) title.findViewById(R.id.tsseekbar_tvquantify);
		seekBar.setOnSeekBarChangeListener(changeListener);

		String strValue = element.attributeValue("value");
		String temptitle = "";
		JsonObject2 temp = null;
		// If the JSON fails to parse, the title stays empty, the unit keeps its earlier value and
		// the bar keeps the maximum from the layout.
		try {
			temp = new JsonObject2(strValue);
			temptitle = temp.getString("text");
			if (!temp.isNull("quantify")) {
				unit = temp.getString("quantify");
			}
			if (!temp.isNull("max_value")) {
				seekBar.setMax(temp.getInt("max_value"));
			}

		} catch (JsonException e) {
			e.printStackTrace();
		}
		titleView.setText(temptitle);
		text = temptitle;
		// The label starts at zero with the unit, matching a fresh bar until the listener replaces
		// it.
		valueView.setText("0" + unit);
		layout.addView(title);
	}

	@Override
	public String getType() {
		// For title "Weight", progress 25 and unit "kg" this gives "Weight  25kg".
		return text + "  " + seekBar.getProgress() + unit;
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
		Element ele = element.createCopy();
		swapOriginalValue(ele);
		// Progress is stored as a bare integer string, without the unit, in both value and
		// infoValue.
		ele.setAttributeValue("value", String.valueOf(seekBar.getProgress()));
		ele.addAttribute("infoValue", String.valueOf(seekBar.getProgress()));
		return ele;
	}

	@Override
	public String getLabelFor(String id) {
		// Answer only for this widget's own column code
		if (id.equals(metadataColumnCode)) {
			return String.valueOf(seekBar.getProgress());
		}

		return null;
	}

	@Override
	public void clear() {
		if (seekBar != null) {
			// seekBar exists only after addToLayout, so clear does nothing before then.
			seekBar.setProgress(0);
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
		// The detail row reuses valueView, so the same field holds text views from either path.
		LinearLayout title = (LinearLayout) View.inflate(ctx,
				R.layout.detail_tstextview, null);

		titleView = (TextView) title.findViewById(R.id.tstextview_title);
		valueView = (TextView) title.findViewById(R.id.tstextview_content);

		// Stays false unless a saved value is found, and tells the caller whether the row was
		// added.
		boolean bRet = false;

		String strValue = element.attributeValue("original");
		String temptitle = "";
		// 整理存储到其中的值
		JsonObject2 temp = null;
		try {
			temp = new JsonObject2(strValue);
			temptitle = temp.getString("text");
			if (!temp.isNull("quantify")) {
				unit = temp.getString("quantify");
			}
		} catch (JsonException e) {
			e.printStackTrace();
		}
		titleView.setText(temptitle);
		valueView.setText("0" + unit);
		// Cleared so that the emptiness check below reflects only a saved value, not the
		// "original" JSON read above.
		strValue = "";
		// infoValue, written by getElement, takes precedence; the "text" attribute is used only
		// when infoValue is absent, not when it is present but empty.
		if (element.attribute("infoValue") != null) {
			strValue = element.attributeValue("infoValue");
			if (strValue != null && !strValue.equals("")) {
				valueView.setText(strValue + unit);
			}
		} else if (element.attribute("text") != null) {
			strValue = element.attributeValue("text");
			if (strValue != null && !strValue.equals("")) {
				valueView.setText(strValue + unit);
			}
		}
		// An empty saved value means the row is never added, even though its views were filled in.
		if (!TextUtils.isEmpty(strValue)) {
			layout.addView(title);
			bRet = true;
		}
		return bRet;
	}

	@Override
	public void reset() {
		String strValue = element.attributeValue("original");
		if (strValue != null && !strValue.equals("")) {
			// reset parses the "original" attribute as an integer and needs the seekBar that
			// addToLayout creates.
			seekBar.setProgress(Integer.parseInt(strValue));
		}

	}
}
