/*
 * Provides a form widget that edits a date and a time in two separate texts. Each text opens its
 * own picker dialog, whose set listener writes yyyy/MM/dd or HH:mm back into that text.
 * addToLayout creates both dialogs and both views, and it must run before getType, getLabelFor,
 * clear, getDisplayText, reset, getElement or isValid, since all of these read dateView and
 * timeView. addToLayoutIfVisible renders a read-only title and value row instead. getElement and
 * getDisplayText judge emptiness by the slash and colon the listeners write, so placeholder texts
 * count as unset.
 */
package com.talnodex.customwidget.date;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.management.R;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.Calendar;
import java.util.TimeZone;

import org.dom4j.Element;

public class DateTimeField extends BaseFormWidget {

    /**
     * These fields are package-private so the click and set listeners can read and write them
     * directly.
     */
    TextView dateView;
    TextView timeView;
    TimePickerDialog timePicker = null;
    DatePickerDialog datePicker = null;
    /**
     * Label from the text key of JSON in original or value; it keeps its prior value when parsing
     * fails.
     */
    private String title = "";
    private TextView valueView;

    public DateTimeField(Element definition) {
        super(definition);
    }

    /**
     * Prefers infoValue over text and shows the value raw, with none of the numeric formatting
     * DateField applies. The row is added only when that value is non-empty.
     */
    @Override
    public boolean addToLayoutIfVisible(Activity context, LinearLayout layout) {
        boolean visible = true;
        LinearLayout view = (LinearLayout) View.inflate(context, R.layout.detail_tstextview, null);
        String original = element.attributeValue("original");
        try {
            JsonObject2 jo = new JsonObject2(original);
            title = jo.getString("text");
        } catch (JsonException e) {
            e.printStackTrace();
        }

        ((TextView) view.findViewById(R.id.tstextview_title)).setText(title);
        String text = "";
        if (element.attribute("infoValue") != null) {
            text = element.attributeValue("infoValue");
            if (text != null) {
                ((TextView) view.findViewById(R.id.tstextview_content)).setText(text);
            }
        } else if (element.attribute("text") != null) {
            text = element.attributeValue("text");
            if (text != null) {
                ((TextView) view.findViewById(R.id.tstextview_content)).setText(text);
            }
        }
        if (!TextUtils.isEmpty(text)) {
            layout.addView(view);
        } else {
            visible = false;
        }
        return visible;
    }

    @Override
    public void addToLayout(Activity context, LinearLayout layout) {
        LinearLayout view = (LinearLayout) View.inflate(context, R.layout.tsctrl_tscalendartimeview, null);
        layout.addView(view);
        dateView = (TextView) view.findViewById(R.id.tscaltimeview_txtdate);
        timeView = (TextView) view.findViewById(R.id.tscaltimeview_txttime);
        createDatePicker(context);
        dateView.setOnClickListener(new DateTimeDateClickListener(this));
        // Each picker is created before its click listener is attached, because the listener calls
        // show on it.
        createTimePicker(context);
        timeView.setOnClickListener(new DateTimeTimeClickListener(this));
        String value = element.attributeValue("value");
        try {
            JsonObject2 jo = new JsonObject2(value);
            title = jo.getString("text");
        } catch (JsonException e) {
            e.printStackTrace();
        }
        valueView = (TextView) view.findViewById(R.id.tscalendartimeview_textview);
        valueView.setText(title);
    }

    private void createDatePicker(Activity context) {
        DateTimeDateSetListener callback = new DateTimeDateSetListener(this);

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The dialog is hosted by the parent Activity when this one is embedded in another.
        datePicker = new DatePickerDialog((context.getParent() == null ? context : context.getParent()), 3, callback, year, month, day);
    }

    private void createTimePicker(Activity context) {
        DateTimeTimeSetListener callback = new DateTimeTimeSetListener(this);

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The final true makes the dialog use a 24-hour clock, which matches the HH:mm text the
        // set listener writes.
        timePicker = new TimePickerDialog((context.getParent() == null ? context : context.getParent()), 3, callback, hour, minute, true);
    }

    @Override
    public String getType() {
        StringBuilder buf = new StringBuilder();
        // Yields the label, two spaces, the date text, one space, then the time text.
        buf.append(title).append("  ").append(dateView.getText().toString()).append(" ").append(timeView.getText().toString());
        return buf.toString();
    }

    @Override
    public String getValue() {
        // Returns the inherited defaultValue; the picked date and time leave the widget only
        // through getElement.
        return defaultValue;
    }

    @Override
    public String getLabelFor(String code) {
        String result = null;

        // Returns date and time joined by a space only for metadataColumnCode. Other codes give
        // null, and code must be non-null.
        if (code.equals(metadataColumnCode)) {
            StringBuilder text = new StringBuilder();
            text.append(dateView.getText().toString()).append(" ").append(timeView.getText().toString());
            result = text.toString();
        }

        return result;
    }

    @Override
    public void clear() {
        dateView.setText("年月日");
        timeView.setText("时分");
    }

    @Override
    public String getDisplayText(Context context) {
        String msg = null;
        String validationStr = element.attributeValue("validation");
        if (validationStr != null && !"".equals(validationStr)) {
            try {
                JsonObject2 vaidationJson = new JsonObject2(validationStr);
                if (!vaidationJson.isNull("notnull")) {
                    String dateStr = dateView.getText().toString();
                    String timeStr = timeView.getText().toString();
                    // The date is checked first, so when both are unset only the date message is
                    // returned. Otherwise the result is null.
                    if (!dateStr.contains("/")) {
                        msg = title + " 日期不允许为空";
                    } else if (!timeStr.contains(":")) {
                        msg = title + " 时间不允许为空";
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return msg;
    }

    @Override
    public void reset() {
        String original = element.attributeValue("original");
        if (original != null) {
            // The original is split on a dot into date and time, and dashes become slashes in both
            // parts; yyyy-MM-dd.HH:mm shows yyyy/MM/dd and HH:mm. With fewer than two parts
            // nothing changes.
            String[] dt = original.split("\\.");
            if (dt.length > 1) {
                dt[0] = dt[0].replace('-', '/');
                dt[1] = dt[1].replace('-', '/');
                dateView.setText(dt[0]);
                timeView.setText(dt[1]);
            }
        }
    }

    @Override
    public Element getElement() {
        Element copy = element.createCopy();
        swapOriginalValue(copy);
        String dateStr = dateView.getText().toString();
        // A date without a slash or a time without a colon is written empty, but the separating
        // space is always kept. So with neither set, value and infoValue are a single space.
        if (!dateStr.contains("/")) {
            dateStr = "";
        } else {
            dateStr = dateStr.replace('/', '-');
        }
        String timeStr = timeView.getText().toString();
        if (!timeStr.contains(":")) {
            timeStr = "";
        }

        copy.setAttributeValue("value", dateStr + " " + timeStr);
        copy.addAttribute("infoValue", dateStr + " " + timeStr);
        return copy;
    }

    @Override
    public void setValue(String value) {
        // Intentionally left empty
    }

    @Override
    public boolean isValid() {
        String dstr = dateView.getText().toString();
        String tstr = timeView.getText().toString();
        return (dstr == null || "年月日".equals(dstr)) && (tstr == null || "时分".equals(tstr));
    }
}
