/*
 * A single check box form field whose state is stored as "1" for checked and "0" for unchecked.
 * addToLayout builds an editable box whose label also toggles it, while addToLayoutIfVisible
 * builds a disabled box set from the element's stored value. Both methods create the checkBox that
 * the other methods read, so one of them must run before getType, getLabelFor, reset or
 * getElement. getElement writes the current state into a copy of the element.
 */
package com.talnodex.customwidget.selectbox;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.management.R;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import org.dom4j.Element;

public class SelectBoxField extends BaseFormWidget {

    private LinearLayout rootView = null;

    /**
     * Package-visible so ClickToggleListener can toggle it; null until a layout method runs.
     */
    CheckBox checkBox;
    private TextView label;

    public SelectBoxField(Element element) {
        super(element);
        this.editable = true;
    }

    /**
     * Label text taken from the "text" entry of the element's JSON; if that parse fails it keeps
     * its previous value.
     */
    private String text = "";

    @Override
    public void addToLayout(Activity activity, LinearLayout linearLayout) {
        rootView = (LinearLayout) View.inflate(activity, R.layout.tsctrl_tsselectbox, null);

        this.label = (TextView) rootView.findViewById(R.id.tsselectbox_textview);
        this.checkBox = (CheckBox) rootView.findViewById(R.id.tsselectbox_chkbox);

        String textValue = element.attributeValue("value");
        try {
            JsonObject2 jtoa = new JsonObject2(textValue);
            this.text = jtoa.getString("text");
        } catch (JsonException e) {
            e.printStackTrace();
        }

        label.setText(this.text);

        this.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
        // Tapping the label, not only the box, toggles the check state.
        this.label.setOnClickListener(new ClickToggleListener(this));
        linearLayout.addView(rootView);
    }

    @Override
    public String getType() {
        // Gives the label text only when checked, otherwise an empty string.
        return checkBox.isChecked() ? text : "";
    }

    @Override
    public String getValue() {
        return this.defaultValue;
    }

    /**
     * Answers "1" or "0" for this field's own column code and null for any other.
     */
    @Override
    public String getLabelFor(String metadataColumnCode) {
        if (metadataColumnCode.equals(this.metadataColumnCode)) {
            if (this.checkBox.isChecked()) {
                return "1";
            } else {
                return "0";
            }
        }
        return null;
    }

    @Override
    public void clear() {
        // The null check allows clear before any layout call has created the box.
        if (checkBox != null) {
            checkBox.setChecked(false);
        }
    }

    @Override
    public String getDisplayText(Context context) {
        return null;
    }

    /**
     * Read-only row: the box is checked only when the stored value is exactly "1", taken from
     * "infoValue" or, when that attribute is absent, from "text". The row is added, and true
     * returned, only when that stored value is non-empty, so an unchecked "0" still shows.
     */
    @Override
    public boolean addToLayoutIfVisible(Activity activity, LinearLayout linearLayout) {
        rootView = (LinearLayout) View.inflate(activity, R.layout.tsctrl_tsselectbox_detail, null);

        this.label = (TextView) rootView.findViewById(R.id.tsselectbox_textview);
        this.checkBox = (CheckBox) rootView.findViewById(R.id.tsselectbox_chkbox);

        String original = element.attributeValue("original");
        try {
            JsonObject2 jtoa = new JsonObject2(original);
            this.text = jtoa.getString("text");
        } catch (JsonException e) {
            e.printStackTrace();
        }

        label.setText(this.text);

        this.checkBox.setOnCheckedChangeListener(new DetailCheckChangeListener(this));

        String value = "";
        if (element.attribute("infoValue") != null) {
            value = element.attributeValue("infoValue");
            if (value != null && value.equals("1")) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } else if (element.attribute("text") != null) {
            value = element.attributeValue("text");
            if (value != null && value.equals("1")) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }

        //输入框失去获得焦点不可用
        checkBox.setEnabled(false);

        boolean ret = false;
        if (!TextUtils.isEmpty(value)) {
            linearLayout.addView(rootView);
            ret = true;
        }
        return ret;
    }

    /**
     * 恢复原始值
     */
    @Override
    public void reset() {
        String original = element.attributeValue("original");
        if (original == null || original.equals("")) return;
        // Any non-empty original other than "1" unchecks the box; missing or empty leaves it as it
        // is.
        if (original.equals("1")) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    @Override
    public void setValue(String value) {

    }

    @Override
    public boolean isValid() {
        return true;
    }


    /**
     * Both "value" and "infoValue" on the copy get the same "1" or "0", e.g. an unchecked box
     * yields "0" in both.
     */
    @Override
    public Element getElement() {
        Element selectBoxElement = (Element)this.element.createCopy();
        this.swapOriginalValue(selectBoxElement);

        String val = "0";
        if(checkBox.isChecked()) val = "1";

        selectBoxElement.setAttributeValue("value", val);
        selectBoxElement.addAttribute("infoValue", val);

        return selectBoxElement;
    }
}
