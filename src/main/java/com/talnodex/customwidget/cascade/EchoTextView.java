/*
 * A cascade form widget. A code passed to setValue is looked up in sourceTable.sourceColumn and
 * shown as the main content, and the configured show fields of the same record are loaded into
 * editable rows. The rows come from three comma lists in the form element (show fields, save
 * fields and display names), and addToLayout builds them only when the three lists line up.
 * getElement writes the code, content and row values back as comma lists, and addToLayoutIfVisible
 * reads that infoValue layout to build a read-only detail view. addToLayout must run before
 * setValue, clear, getType or getElement, because they use the views and activity it stores.
 */
package com.talnodex.customwidget.cascade;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.db.DbQueryHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import org.dom4j.Element;
import org.json.JSONException;
import org.json.JSONObject;

public class EchoTextView extends BaseFormWidget {
    private Activity activity;
    /**
     * Both stay empty strings when source_metadata_column_code has no dot.
     */
    private String sourceTable = "";
    private String sourceColumn = "";
    private String[] showFields;
    private String[] saveFields;
    private String[] displayNames;
    /**
     * The raw saveCasCadeShowFields attribute, possibly null, exported as "field" by toJsonObject.
     */
    public String saveCascadeValue = null;
    /**
     * Set by setValue and emptied by clear. isValid and getDisplayText test it for emptiness, and
     * getElement puts it first in the value list.
     */
    public String code;
    private TextView titleView;
    private TextView contentView;
    /**
     * Starts as an empty array, so getElement, clear, toJsonObject and fillValues loop zero times
     * when addToLayout has not built any rows.
     */
    private EditText[] editFields = new EditText[0];
    private LinearLayout echoContainer;
    private TextView[] labelViews = new TextView[0];
    private TextWatcher textWatcher;
    /**
     * The two save-field codes whose edit rows receive textWatcher. They are set by setWatcher.
     */
    private String watchedCodeA;
    private String watchedCodeB;

    public EchoTextView(Element element) {
        super(element);
        this.editable = true;
        // The attribute must be present, because split is called on it directly. For example,
        // "shop.name" gives table "shop" and column "name".
        String[] viewMeta = this.element.attributeValue("source_metadata_column_code").split("\\.");
        if (viewMeta.length > 1) {
            sourceTable = viewMeta[0];
            sourceColumn = viewMeta[1];
        }
        String showFieldsStr = this.element.attributeValue("casCadeShowFields");
        if (!(showFieldsStr == null || TextUtils.isEmpty(showFieldsStr))) {
            showFields = showFieldsStr.split("\\,");
        }
        String saveFieldsStr = this.element.attributeValue("saveCasCadeShowFields");
        // Kept raw even when null or empty, unlike saveFields, which is only split when non-empty.
        saveCascadeValue = saveFieldsStr;
        if (!(saveFieldsStr == null || TextUtils.isEmpty(saveFieldsStr))) {
            saveFields = saveFieldsStr.split("\\,");
        }
        String displayNamesStr = this.element.attributeValue("casCadeShowFieldDisplayNames");
        if (!(displayNamesStr == null || TextUtils.isEmpty(displayNamesStr))) {
            displayNames = displayNamesStr.split("\\,");
        }
    }

    @Override
    public void addToLayout(Activity activity, LinearLayout container) {
        this.activity = activity;
        LinearLayout parent = (LinearLayout) View.inflate(activity, R.layout.tsctrl_echotextview, null);
        container.addView(parent);
        contentView = (TextView) parent.findViewById(R.id.tstextview_content);
        titleView = (TextView) parent.findViewById(R.id.tstextview_title);
        echoContainer = (LinearLayout) parent.findViewById(R.id.ll_echo);
        String titleJson = element.attributeValue("value");
        try {
            JsonObject2 json = new JsonObject2(titleJson);
            if (json.has("text")) {
                titleView.setText(json.getString("text"));
            }
        } catch (JsonException e) {
            e.printStackTrace();
        }
        // Edit rows are built only when all three lists exist and have equal length. Otherwise
        // editFields stays empty.
        if (!(displayNames == null || saveFields == null || showFields == null || displayNames.length != saveFields.length || displayNames.length != showFields.length)) {
            editFields = new EditText[displayNames.length];
            for (int i = 0; i < editFields.length; i++) {
                addEditField(activity, echoContainer, displayNames[i], "", i);
                // The watcher is attached only to rows whose save field equals codeA or codeB.
                // Because this check runs here, setWatcher has to be called before addToLayout or
                // no row is watched.
                if (!(textWatcher == null || !(saveFields[i].equals(watchedCodeA) || saveFields[i].equals(watchedCodeB)))) {
                    editFields[i].addTextChangedListener(textWatcher);
                }
            }
        }
    }

    /**
     * Stores the watcher and the two codes for addToLayout. Calling it later does not touch rows
     * that already exist.
     */
    public void setWatcher(TextWatcher watcher, String codeA, String codeB) {
        textWatcher = watcher;
        watchedCodeA = codeA;
        watchedCodeB = codeB;
    }

    private void addEditField(Activity activity, LinearLayout container, String hint, String value, int index) {
        LinearLayout parent = (LinearLayout) View.inflate(activity, R.layout.echo_tstextview_new, null);
        ((TextView) parent.findViewById(R.id.tstextview_title)).setText(hint);
        editFields[index] = (EditText) parent.findViewById(R.id.tstextview_content);
        // Only the supply-price show field gets the decimal filter and numeric keyboard. All other
        // rows keep the layout's default input.
        if (showFields[index].contains("v30_md_product.supply_price")) {
            applyNumericFilter(editFields[index]);
        }
        editFields[index].setText(value);
        container.addView(parent);
    }

    private void applyNumericFilter(EditText field) {
        // setFilters replaces any filters the layout gave the field, leaving only the decimal
        // filter.
        field.setFilters(new InputFilter[]{new DecimalInputFilter2(this)});
        field.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    private void addLabelField(Activity activity, LinearLayout container, String hint, String value, int index) {
        LinearLayout parent = (LinearLayout) View.inflate(activity, R.layout.echo_tstextview, null);
        ((TextView) parent.findViewById(R.id.tv_title)).setText(hint);
        // labelViews must already be sized to at least index + 1. addToLayoutIfVisible allocates
        // it before calling this.
        labelViews[index] = (TextView) parent.findViewById(R.id.tv_content);
        labelViews[index].setText(value);
        container.addView(parent);
    }

    /**
     * "value" carries only the first edit row's text, or "" when there are no edit rows.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("field", saveCascadeValue);
            String value = "";
            if (editFields.length > 0) {
                value = editFields[0].getText().toString();
            }
            jsonObject.put("value", value);
        } catch (JSONException e) {
            Logger.info("TsEchoTextView", e.toString());
        }
        return jsonObject;
    }

    @Override
    public Element getElement() {
        Element el = this.element.createCopy();
        this.swapOriginalValue(el);
        // Builds two comma lists sharing the row values. For example, code "S01", content "Shop"
        // and rows "3" and "" give value "S01,3,0" and infoValue "Shop,3,0". An empty row is
        // written as "0".
        String c = this.code + ",";
        String t = this.contentView.getText().toString() + ",";
        String num = "";
        for (EditText f : this.editFields) {
            String s = f.getText().toString();
            if (s == null || s.isEmpty()) {
                num = num + "0,";
            } else {
                num = num + s + ",";
            }
        }
        c += num;
        // Strips the trailing comma. With no edit rows the value is just the code.
        el.addAttribute("value", c.substring(0, c.length() - 1));
        t += num;
        el.addAttribute("infoValue", t.substring(0, t.length() - 1));
        return el;
    }

    @Override
    public String getValue() {
        return this.defaultValue;
    }

    @Override
    public String getType() {
        return this.titleView.getText() + "  " + this.contentView.getText().toString();
    }

    @Override
    public String getLabelFor(String key) {
        // The widget's own column code returns the main content. Any other key returns the edit
        // row whose save field matches, or null when none does.
        if (!key.equals(this.metadataColumnCode)) {
            for (int i = 0; i < this.editFields.length; i++) {
                if (this.saveFields[i].equals(key)) {
                    return this.editFields[i].getText().toString();
                }
            }
            return null;
        }
        return this.contentView.getText().toString();
    }

    @Override
    public void clear() {
        // Label rows from the detail view are left untouched.
        this.code = "";
        this.contentView.setText("");
        for (EditText t : this.editFields) {
            t.setText("");
        }
    }

    @Override
    public String getDisplayText(Context context) {
        String ret = null;
        String valid = this.element.attributeValue("validation");
        if (valid != null && !"".equals(valid)) {
            try {
                JsonObject2 validJson = new JsonObject2(valid);
                // Any non-null "notnull" entry makes the field required. It then returns a message
                // built from the title when no code is set, and null means no error.
                if (!validJson.isNull("notnull")) {
                    if (TextUtils.isEmpty(this.code)) {
                        ret = this.titleView.getText() + " 不允许为空";
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public boolean addToLayoutIfVisible(Activity activity, LinearLayout container) {
        LinearLayout detailLayout = (LinearLayout) View.inflate(activity, R.layout.detail_tsechotextview, null);
        this.activity = activity;
        String titleJson = this.element.attributeValue("original");
        String label = "";
        try {
            label = new JsonObject2(titleJson).getString("text");
        } catch (JsonException e) {
            e.printStackTrace();
        }
        ((TextView) detailLayout.findViewById(R.id.echo_detail_title)).setText(label);
        LinearLayout labelContainer = (LinearLayout) detailLayout.findViewById(R.id.ll_echo_detail);
        if (displayNames != null) {
            // One label row is created per display name, even if infoValue later holds fewer
            // values.
            labelViews = new TextView[displayNames.length];
            for (int i = 0; i < displayNames.length; i++) {
                addLabelField(activity, labelContainer, displayNames[i], "", i);
            }
        }
        String content = "";
        if (this.element.attribute("infoValue") != null) {
            content = this.element.attributeValue("infoValue");
            if (content != null && !content.isEmpty()) {
                // Read in the same layout getElement writes. The first entry is the main content
                // and the rest fill label rows in order, so "Shop,3,0" gives content "Shop" and
                // rows "3" and "0". Values beyond the label rows are not shown.
                String[] values = content.split("\\,");
                if (values.length > 1) {
                    ((TextView) detailLayout.findViewById(R.id.echo_detail_content)).setText(values[0]);
                    for (int i = 1; i < values.length && i - 1 < labelViews.length; i++) {
                        labelViews[i - 1].setText(values[i]);
                    }
                } else if (values.length == 1) {
                    ((TextView) detailLayout.findViewById(R.id.echo_detail_content)).setText(values[0]);
                }
            }
        }
        // Nothing is added and false is returned when infoValue is missing or empty.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        container.addView(detailLayout);
        return true;
    }

    @Override
    public void reset() {
    }

    @Override
    public void setValue(String value) {
        this.code = value;
        // The main content is the sourceColumn value of sourceTable for this code. Then the show
        // fields of the same record fill the edit rows.
        DbQueryHelper dbQueryHelper = new DbQueryHelper(this.activity);
        String owner = dbQueryHelper.getColumnValue(this.sourceTable, this.sourceColumn, this.code);
        this.contentView.setText(owner);
        dbQueryHelper.release();
        loadCascadeValues(value);
    }

    public void fillValues(String fields, String values) {
        if (!(fields == null || values == null)) {
            String[] fieldArray = fields.split("\\,");
            // The limit of -1 keeps trailing empty entries. For example, "5," gives two values, so
            // the length check still matches a two-field list.
            String[] valueArray = values.split("\\,", -1);
            if (fieldArray.length == valueArray.length) {
                for (int i = 0; i < editFields.length; i++) {
                    String validate = saveFields[i];
                    int j = 0;
                    for (String str : fieldArray) {
                        // Empty values leave the row unchanged. If a field name appears twice, the
                        // later non-empty value wins.
                        if (validate.equals(str) && !valueArray[j].isEmpty()) {
                            editFields[i].setText(valueArray[j]);
                        }
                        j++;
                    }
                }
            }
        }
    }

    private void loadCascadeValues(String code) {
        DbQueryHelper dbQueryHelper = new DbQueryHelper(this.activity);
        if (!(this.showFields == null || this.showFields.length == 0)) {
            String[] fields = new String[this.showFields.length];
            for (int i = 0; i < this.showFields.length; i++) {
                // Each show field must be "table.column", because the part after the first dot is
                // used as the queried column. A field without a dot throws here.
                fields[i] = this.showFields[i].split("\\.")[1];
            }
            String[] fieldValues = dbQueryHelper.queryFields(this.sourceTable, fields, code);
            for (int i = 0; i < this.editFields.length; i++) {
                // Rows are filled by position, so the query must return at least as many values as
                // there are edit rows.
                this.editFields[i].setText(fieldValues[i]);
            }
            dbQueryHelper.release();
        }
    }

    @Override
    public boolean isValid() {
        // Returns true exactly when no code is set.
        return TextUtils.isEmpty(this.code);
    }
}
