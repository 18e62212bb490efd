/*
 * Shows a labelled text row whose content comes from a saved preference, a database lookup or the
 * element's own attributes, and writes a value back into a copy of the element. The form builder
 * calls addToLayout for an input row or addToLayoutIfVisible for a read-only row; each sets the
 * title and content views and the context that reset, clear and getElement use later. For the
 * "v30_md_customer.name" column, displayed text is mapped through a database lookup, while the
 * stored value is taken from a saved customer code preference. reset caches the original so
 * getElement stores it in preference to anything shown.
 */
package com.talnodex.customwidget.cascade;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.management.R;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.db.DbQueryHelper;
import com.talnodex.util.PreferenceHelper;

import org.dom4j.Element;

public class CustomerTextField extends BaseFormWidget {

    private TextView contentView;
    private Context context;
    private TextView titleView;
    /**
     * Set only by reset; once non-empty it becomes the value written by getElement.
     */
    private String original = "";
    private String tableName = "";
    private String columnName = "";

    /**
     * The field is always marked editable; table and column come from splitting
     * "source_metadata_column_code" on its dot, and stay empty when there is no dot.
     */
    public CustomerTextField(Element element) {
        super(element);

        editable = true;

        String sourceMetadataColumnCode = element.attributeValue("source_metadata_column_code");
        String[] tmp = sourceMetadataColumnCode.split("\\.");
        if (tmp.length > 1) {
            this.tableName = tmp[0];
            this.columnName = tmp[1];
        }
    }

    /**
     * Holds the "var" key used by addToLayout to read the shown content from preferences.
     */
    private String variable;

    public String getVariable() {
        return variable;
    }

    public void setVariable(String variable) {
        this.variable = variable;
    }

    public TextView getContentView() {
        return contentView;
    }

    @Override
    public boolean addToLayoutIfVisible(Activity activity, LinearLayout linearLayout) {
        LinearLayout textViewLayout = (LinearLayout) View.inflate(activity, R.layout.detail_tstextview, null);
        context = activity.getApplicationContext();
        titleView = (TextView) textViewLayout.findViewById(R.id.tstextview_title);
        contentView = (TextView) textViewLayout.findViewById(R.id.tstextview_content);
        String info = element.attributeValue("original");
        if (info == null)
            return false;
        String value = "";
        try {
            JsonObject2 jtoa = new JsonObject2(info);
            value = jtoa.getString("text");
        } catch (JsonException e) {
            e.printStackTrace();
        }
        titleView.setText(value);

        // "infoValue" takes precedence; "text" is used only when no "infoValue" attribute exists.
        if (element.attribute("infoValue") != null) {
            String content = element.attributeValue("infoValue");
            if (content != null) {
                contentView.setText(content);
            }
        } else if (element.attribute("text") != null) {
            String content = element.attributeValue("text");
            if (content != null) {
                // For the customer name column, the stored text is passed through the database
                // helper with this field's table and column before it is shown.
                if ("v30_md_customer.name".equals(element.attributeValue("source_metadata_column_code"))) {
                    content = new DbQueryHelper(activity).getColumnValue(tableName, columnName, content);
                }
                if (content != null) {
                    contentView.setText(content);
                }
            }
        }
        boolean ret = false;
        if (!TextUtils.isEmpty(value)) {
            linearLayout.addView(textViewLayout);
            ret = true;
        }

        return ret;
    }

    @Override
    public void addToLayout(Activity activity, LinearLayout linearLayout) {
        // Input row: the title and "var" come from the JSON in the "value" attribute.
        LinearLayout textViewLayout = (LinearLayout) View.inflate(activity, R.layout.tsctrl_tstextview, null);
        context = activity.getApplicationContext();
        LinearLayout linear_double = (LinearLayout) textViewLayout.findViewById(R.id.ll_double);
        titleView = (TextView) textViewLayout.findViewById(R.id.tstextview_title);
        contentView = (TextView) textViewLayout.findViewById(R.id.tstextview_content);
        TextView tv_title = (TextView) textViewLayout.findViewById(R.id.tstextview_title_1);

        String textValue = element.attributeValue("value");

        String text = "";
        String var = "";

        try {
            JsonObject2 jtoa = new JsonObject2(textValue);
            text = jtoa.getString("text");
            var = jtoa.getString("var");
        } catch (JsonException e) {
            e.printStackTrace();
        }

        titleView.setText(text);
        tv_title.setText(text);
        // With a variable the content is the preference stored under "<id>_<var>", where id is
        // itself read from preferences; e.g. id "7" and var "city" read key "7_city".
        if (!var.equals("")) {
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
            String id = preferenceHelper.getString("id");
            String tmp = preferenceHelper.getString(id + "_" + var);
            contentView.setText(tmp);
            this.setVariable(var);
        } else {//普通文本
            linear_double.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
        }

        linearLayout.addView(textViewLayout);
    }

    @Override
    public String getType() {
        return "";
    }

    @Override
    public String getValue() {
        return this.defaultValue;
    }

    @Override
    public String getLabelFor(String metadataColumnCode) {
        if (metadataColumnCode.equals(this.metadataColumnCode)) {
            return "";
        }
        return null;
    }

    /**
     * Requires a prior layout call, since contentView is created there.
     */
    @Override
    public void clear() {
        contentView.setText("");
    }

    @Override
    public String getDisplayText(Context context) {
        return null;
    }

    @Override
    public void setValue(String value) {

    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * 恢复原始值
     */
    @Override
    public void reset() {
        // Needs a prior layout call for context and contentView. A non-empty original is
        // remembered for getElement before it is shown.
        String org = element.attributeValue("original");
        if (org != null && !"".equals(org)) original = org;
        // The customer name column shows the looked-up text, not the raw original.
        if ("v30_md_customer.name".equals(element.attributeValue("source_metadata_column_code"))) {
            org = new DbQueryHelper(context).getColumnValue(tableName, columnName, org);
        }
        if (org != null) {
            contentView.setText(org);
        }
    }

    /**
     * Works on a copy so the live element keeps its attributes. The value written is the cached
     * original, or else a saved preference code for the customer name or promotion code column, or
     * else the shown text.
     */
    @Override
    public Element getElement() {
        Element copy = this.element.createCopy();
        this.swapOriginalValue(copy);
        if (original != null && !"".equals(original))
            copy.setAttributeValue("value", original);
        else {
            if ("v30_md_customer.name".equals(this.element.attributeValue("source_metadata_column_code"))) {
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
                String id = preferenceHelper.getString("id");
                // The preference key is "<id>_v30_md_customer_code", with id read from
                // preferences.
                String tmp = preferenceHelper.getString(id + "_v30_md_customer_code");
                copy.setAttributeValue("value", tmp);
            } else if ("v30_bd_promotion.code".equals(this.element.attributeValue("metadata_column_code"))) {
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
                String id = preferenceHelper.getString("id");
                String tmp = preferenceHelper.getString(id + "_v30_bd_promotion_code");
                copy.setAttributeValue("value", tmp);
            } else
                copy.setAttributeValue("value", this.contentView.getText().toString());
        }

        // "infoValue" always receives the shown text, even when "value" holds a code.
        copy.addAttribute("infoValue", contentView.getText().toString());

        return copy;
    }
}
