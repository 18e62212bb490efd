/*
 * Provides a form widget that edits a single date. addToLayout inflates a clickable date text,
 * builds a DatePickerDialog and wires it to DateFieldClickListener and DateFieldDateSetListener.
 * addToLayoutIfVisible instead renders a read-only title and value row. The picker listeners write
 * the shown text as yyyy/MM/dd, and getElement, getDisplayText and reset all depend on that slash
 * form. addToLayout must run before getType, getLabelFor, clear, getDisplayText, reset,
 * getElement, setValue or isValid, because each of these reads dateView, which is only assigned
 * there.
 */
package com.talnodex.customwidget.date;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.Calendar;
import java.util.TimeZone;

import org.dom4j.Element;

public class DateField
	extends BaseFormWidget
{

	/**
	 * Label taken from the text key of a JSON attribute. It stays at its prior value when parsing
	 * fails, and it prefixes both getType and the getDisplayText message.
	 */
	private String text;
	/**
	 * Created in addToLayout and shared with both listeners, which read, show, update and dismiss
	 * it directly.
	 */
	DatePickerDialog datePicker;
	TextView dateView;
	private TextView valueView;

	public DateField(Element definition)
	{
		super(definition);
		datePicker = null;
		text = "";
		editable = true;
	}

	@Override
	public void addToLayout(Activity context, LinearLayout layout)
	{
		// The row is added before its views are looked up, so the widget appears even if the JSON
		// below fails to parse.
		LinearLayout view = (LinearLayout)View.inflate(context, R.layout.tsctrl_tscalendarview, null);
		layout.addView(view);
		dateView = (TextView)view.findViewById(R.id.tscal_edit);
		// The picker must exist before the click listener can fire, since the listener calls show
		// on it.
		createDatePicker(context);
		dateView.setOnClickListener(new DateFieldClickListener(this));
		// The value attribute is parsed as JSON, and its text key becomes the label.
		String value = element.attributeValue("value");
		try {
			JsonObject2 jo = new JsonObject2(value);
			text = jo.getString("text");
		} catch (JsonException e) {
			e.printStackTrace();
		}
		valueView = (TextView)view.findViewById(R.id.tscalendarview_textview);
		valueView.setText(text);
	}

	/**
	 * Builds a read-only title and content row, preferring the infoValue attribute over text. The
	 * row is added only when the chosen value is non-empty, and the method returns whether it was
	 * added.
	 */
	@Override
	public boolean addToLayoutIfVisible(Activity context, LinearLayout layout)
	{
		boolean visible = true;
		LinearLayout view = (LinearLayout)View.inflate(context, R.layout.detail_tstextview, null);
		String original = element.attributeValue("original");
		try {
			// Here the label comes from the original attribute rather than value.
			JsonObject2 jo = new JsonObject2(original);
			text = jo.getString("text");
		} catch (JsonException e) {
			e.printStackTrace();
		}

		((TextView)view.findViewById(R.id.tstextview_title)).setText(text);
		String date = "";
		if(null != element.attribute("infoValue")){
			date = element.attributeValue("infoValue");
			// Empty or non-numeric values are shown as they are. Numeric ones go through
			// TimeUtils.formatMillisString with yyyy-MM-dd, and if that throws, the raw string is
			// shown instead.
			if( TextUtils.isEmpty(date) || !TimeUtils.isNumeric(date)){
				if(date!=null){
					((TextView)view.findViewById(R.id.tstextview_content)).setText(date);
				}
			}else{
				try{
					if(date != null){
						((TextView)view.findViewById(R.id.tstextview_content)).setText(TimeUtils.formatMillisString(date, "yyyy-MM-dd"));
					}
				}catch(Exception e){
					if(date!=null){
						((TextView)view.findViewById(R.id.tstextview_content)).setText(date);
					}
				}
			}
		}else if(null !=element.attribute("text")){
			date = element.attributeValue("text");
			if( TextUtils.isEmpty(date) || !TimeUtils.isNumeric(date)){
				if(date!=null){
					((TextView)view.findViewById(R.id.tstextview_content)).setText(date);
				}

			}else{
				try{
					if(date != null){
						((TextView)view.findViewById(R.id.tstextview_content)).setText(TimeUtils.formatMillisString(date, "yyyy-MM-dd"));
					}
				}catch(Exception e){
					if(date!=null){
						((TextView)view.findViewById(R.id.tstextview_content)).setText(date);
					}
				}
			}
		}
		// When neither attribute exists, date stays empty and the row is left out.
		if (!TextUtils.isEmpty(date)) {
			layout.addView(view);
		} else {
			visible = false;
		}
		return visible;
	}

	private void createDatePicker(Activity context)
	{
		DateFieldDateSetListener callback = new DateFieldDateSetListener(this);
		// The picker starts on today's date in the default time zone; the click listener may move
		// it to the shown date before each show.
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The dialog is hosted by the parent Activity when this one is embedded in another,
		// otherwise by the activity itself.
		datePicker = new DatePickerDialog(context.getParent() == null ? context : context.getParent(), 3, callback, year, month, day);
	}


	@Override
	public String getType()
	{
		StringBuilder buf = new StringBuilder();
		// Yields the label, two spaces, then the shown text, whether that is a picked date or the
		// placeholder.
		buf.append(text).append("  ").append(dateView.getText().toString());
		return buf.toString();
	}

	@Override
	public String getValue()
	{
		// Returns the inherited defaultValue, not the shown date; the picked date only leaves the
		// widget through getElement.
		return defaultValue;
	}

	@Override
	public String getLabelFor(String code)
	{
		String result = null;
		// code must be non-null, and any code other than metadataColumnCode yields null.
		if (code.equals(metadataColumnCode)) {
			result = dateView.getText().toString();
		}
		return result;
	}

	@Override
	public void clear()
	{
		// The placeholder has no slash, so getElement and getDisplayText treat the field as empty
		// afterwards.
		dateView.setText("年月日");
	}

	@Override
	public String getDisplayText(Context context)
	{
		String msg = null;
		String validationStr = element.attributeValue("validation");
		// The check applies only when a validation JSON is present and isNull does not report
		// notnull. Shown text without a slash, such as the placeholder, yields the message; every
		// other case returns null.
		if (validationStr != null && !"".equals(validationStr)) {
			try {
				JsonObject2 vaidationJson = new JsonObject2(validationStr);
				if (!vaidationJson.isNull("notnull")) {
					String dateStr = dateView.getText().toString();
					if (!dateStr.contains("/")){
						msg = text + " 不允许为空";
					}
				}
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}
		return msg;
	}


	@Override
	public void reset()
	{
		String original = element.attributeValue("original");
		if (original != null && !original.equals("")) {
			// Turns a dashed yyyy-MM-dd into the slash form the listeners write. A null or empty
			// original leaves the text untouched.
			original = original.replace('-', '/');
			dateView.setText(original);
		}

	}


	@Override
	public Element getElement()
	{
		// Changes are made on a copy, so the definition element itself stays unchanged.
		Element copy = element.createCopy();
		swapOriginalValue(copy);
		String dateStr = dateView.getText().toString();
		// No slash means no date was picked, so value and infoValue are written empty; otherwise
		// yyyy/MM/dd becomes yyyy-MM-dd.
		if (!dateStr.contains("/"))
			dateStr = "";
		else
			dateStr = dateStr.replace('/', '-');
		copy.setAttributeValue("value", dateStr);
		copy.addAttribute("infoValue", dateStr);
		return copy;
	}


	@Override
	public void setValue(String value)
	{
		// The value is shown exactly as given, and getElement keeps it only if it contains a
		// slash.
		dateView.setText(value);
	}

	@Override
	public boolean isValid() {
		String s = dateView.getText().toString();
		return s == null || (("年月日".equals(s)));
	}
}
