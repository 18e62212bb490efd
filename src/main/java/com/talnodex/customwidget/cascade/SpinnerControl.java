/*
 * A form field that picks one entry of a dictionary loaded with getDictionaryMap for the element's
 * source column. The map's keys are the shown texts and its values the stored codes. addToLayout
 * loads it, and setupSpinner lists the keys in map order. A tap opens an action sheet whose choice
 * returns through onSelect as selectedValue and selectedIndex. getElement maps the chosen text
 * back to its code, and addToLayoutIfVisible is the read-only path. addToLayout must run first,
 * since keys, spinner and activity are set there.
 */
package com.talnodex.customwidget.cascade;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.exreport.widget.ActionSheetListener;
import com.talnodex.management.R;
import com.talnodex.util.db.DbQueryHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

public class SpinnerControl extends com.talnodex.customwidget.BaseFormWidget implements ActionSheetListener {
    private TextView valueView;

    private Activity activity;

    /**
     * Copy of options in the same order; the key list is built from it.
     */
    private LinkedHashMap<String, String> optionsCopy = new LinkedHashMap<String, String>();
    private TextView spinner = null;
    /**
     * Position preselected when the sheet opens; read by SpinnerClickListener.
     */
    int selectedIndex = 0;

    private String title = "";

    /**
     * Shown text of the chosen entry, not its code; empty means nothing chosen.
     */
    private String selectedValue = "";

    LinkedHashMap<String, String> options = new LinkedHashMap<String, String>();
    /**
     * Null until setupSpinner runs; onSelect and clear do nothing while it is null.
     */
    List<String> keys = null;

    public SpinnerControl(Element ele) {
        super(ele);
        editable = true;
    }

    /**
     * Read-only display: infoValue is shown as stored text, otherwise the text attribute is a code
     * turned into dictionary text. Nothing is added and false is returned when the chosen
     * attribute is empty.
     */
    @Override
    public boolean addToLayoutIfVisible(Activity activity, LinearLayout layout) {
        LinearLayout rowLayout = (LinearLayout) View.inflate(activity,
                R.layout.detail_tstextview, null);
        String ss = element.attributeValue("original");
        try {
            JsonObject2 job = new JsonObject2(ss);
            title = job.getString("text");
        } catch (JsonException e) {
            e.printStackTrace();
        }

        TextView tsTextView = (TextView) rowLayout
                .findViewById(R.id.tstextview_title);
        tsTextView.setText(title);
        String content = "";
        if (element.attribute("infoValue") != null) {
            content = element.attributeValue("infoValue");
            if (content != null) {//判断是否为空
                TextView tstextview_content = (TextView) rowLayout
                        .findViewById(R.id.tstextview_content);
                tstextview_content.setText(content);
            }

        } else if (element.attribute("text") != null) {
            content = element.attributeValue("text");
            DbQueryHelper dbHelper = new DbQueryHelper(activity);
            String sourceColumnCode = element.attributeValue("source_metadata_column_code");
            if (content != null) {//判断是否为空
                TextView tstextview_content = (TextView) rowLayout
                        .findViewById(R.id.tstextview_content);
                tstextview_content.setText(dbHelper.getDictionaryText(sourceColumnCode, content));
            }

        }

        if (!TextUtils.isEmpty(content)) {
            layout.addView(rowLayout);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void addToLayout(Activity activity, LinearLayout layout) {
        // Inflated with the parent activity when this one is embedded in another.
        LinearLayout rowLayout = (LinearLayout) View.inflate(activity.getParent() != null ? activity.getParent() : activity,
                R.layout.tsctrl_tslist, null);

        this.activity = activity;
        this.valueView = (TextView) rowLayout.findViewById(R.id.spinner_textview);
        spinner = (TextView) rowLayout.findViewById(R.id.ts_spinner);

        String ss = element.attributeValue("value");
        try {
            JsonObject2 job = new JsonObject2(ss);
            title = job.getString("text");
        } catch (JsonException e) {
            e.printStackTrace();
        }
        this.valueView.setText(title);

        String sourceColumnCode = element.attributeValue("source_metadata_column_code");
        final DbQueryHelper dbHelper = new DbQueryHelper(activity);
        this.options = dbHelper.getDictionaryMap(sourceColumnCode);
        dbHelper.release();
        for (Map.Entry<String, String> entry : options.entrySet()) {
            this.optionsCopy.put(entry.getKey(), entry.getValue());
        }

        setupSpinner(activity);

        layout.addView(rowLayout);
    }

    private void setupSpinner(final Activity activity) {
        keys = new ArrayList<String>();
        spinner.requestFocus();
        for (String key : optionsCopy.keySet()) {
            keys.add(key);
        }
        spinner.setOnClickListener(new SpinnerClickListener(this, activity));
        // The spinner starts blank; the title is shown in valueView.
        spinner.setText("");
    }

    /**
     * position indexes keys; the chosen text becomes both selectedValue and the spinner label.
     */
    @Override
    public void onSelect(int position) {
        if (keys != null) {
            selectedValue = keys.get(position);
            selectedIndex = position;
            spinner.setText(keys.get(selectedIndex));
        }
    }

    @Override
    public String getType() {
        return title + "  " + selectedValue;
    }

    @Override
    public String getValue() {
        return defaultValue;
    }

    @Override
    public String getLabelFor(String sourceColumn) {
        if (sourceColumn.equals(metadataColumnCode)) {
            return selectedValue;
        }
        return null;
    }

    /**
     * Resets to no choice only after the spinner is set up.
     */
    @Override
    public void clear() {
        if (keys != null) {
            selectedValue = "";
            selectedIndex = 0;
            spinner.setText("");
        }
    }

    /**
     * Returns a warning only when the validation JSON marks notnull as true or "1" and nothing is
     * chosen; otherwise null, also when that JSON fails to parse.
     */
    @Override
    public String getDisplayText(Context context) {
        String notnull = element.attributeValue("validation");//当值为""和not null的时候用
        String wranMsg = null;
        if (notnull != null && !"".equals(notnull)) {
            try {
                JsonObject2 countRequest = new JsonObject2(notnull);
                if (countRequest.optBoolean("notnull") || "1".equals(countRequest.optString("notnull"))) {
                    if ("".equals(selectedValue)) {//判断是否为空
                        wranMsg = title + " 不允许为空";

                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }

        return wranMsg;
    }

    /**
     * original holds a code: it is turned into dictionary text and matched against keys, so a code
     * with no matching text leaves the choice unchanged. Example: a code whose text is keys[2]
     * selects index 2.
     */
    @Override
    public void reset() {
        String ss = element.attributeValue("original");
        if (ss != null && !ss.equals("")) {
            DbQueryHelper dbHelper = new DbQueryHelper(activity);
            String sourceColumnCode = element.attributeValue("source_metadata_column_code");
            String value = dbHelper.getDictionaryText(sourceColumnCode, ss);
            for (int i = 0; i < keys.size(); i++) {
                if (keys.get(i).equals(value)) {
                    onSelect(i);
                    selectedValue = value;
                    return;
                }
            }
        }
    }

    @Override
    public Element getElement() {
        Element clone = element.createCopy();
        this.swapOriginalValue(clone);
        // selectedValue is a shown text, so options maps it back to its code; an empty or unknown
        // choice stores an empty value.
        clone.setAttributeValue("value", options.get(selectedValue) == null ? ""
                : options.get(selectedValue));
        clone.addAttribute("infoValue", spinner.getText().toString());
        return clone;
    }

    @Override
    public void setValue(String code) {
    }

    /**
     * True exactly when nothing is chosen.
     */
    @Override
    public boolean isValid() {
        return "".equals(selectedValue);
    }
}
