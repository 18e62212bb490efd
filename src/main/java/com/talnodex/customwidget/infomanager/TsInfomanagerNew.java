/*
 * Form widget that keeps a list of item rows, each keyed by an item code and built from the same
 * child-element templates. Rows arrive from stored JSON through fillItems or from a picked product
 * through addProductItem. onValueChanged starts RecordsLoadThread for a customer code, and that
 * thread posts its result to the activity handler. itemLayouts and itemControls always share keys,
 * and the three listener classes read and change them directly. Each row yields var1 operator
 * var2, and these add up to a summary total. getElement serialises the rows and saveRecords writes
 * the echo data back to the customer record; addToLayout must run first because it sets callBack
 * and the views the other methods use.
 */
package com.talnodex.customwidget.infomanager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobilesecuritysdk.deviceID.LOG;
import com.talnodex.convertible.CarameCallBack;
import com.talnodex.convertible.DocumentCallback;
import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.WidgetFactory;
import com.talnodex.customwidget.listener.ValueListener;
import com.talnodex.customwidget.cascade.CascadeEchoField;
import com.talnodex.customwidget.cascade.EchoTextView;
import com.talnodex.customwidget.cascade.EditTextWidget;
import com.talnodex.customwidget.marker.BlankWidget;
import com.talnodex.dao.Product;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.db.DbQueryHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.json.JSONArray;
import org.json.JSONObject;

public class TsInfomanagerNew extends BaseFormWidget implements TextWatcher, ValueListener, DocumentCallback {

    private LinearLayout summaryLayout;
    private TextView inventoryText;
    private LinearLayout progressLayout, contentLayout;
    private LinearLayout addLayout;
    private TextView summaryText;
    LinearLayout infoCtrlLayout;
    CarameCallBack callBack;
    /**
     * Compared with i + 1 in addItem, so 1 means the first template control receives the item
     * code.
     */
    private int echoControlIndex = 1; //显示控件单元控件的第一个,
    public String funType = null;//信息单元的类型
    /**
     * Child element templates; every row creates one widget per template, in document order.
     */
    private ArrayList<Element> items = new ArrayList<Element>();
    public int metadataType = 0; //区分订货还是库存
    /**
     * Appended to the formatted total in formatTotal.
     */
    private String quantifySuffix = "";
    /**
     * Column codes whose labels supply the two operands of sumItems; a null field contributes
     * nothing.
     */
    private String var1Field = null;
    private String var2Field = null;
    /**
     * Expected to be add, sub, mul or div; anything else makes calculate return null.
     */
    private String operatorField = null;
    /**
     * "1" hides the summary both here and in the detail view, and stops getElement from writing
     * the total into "original".
     */
    private String displayMode = "";
    /**
     * Set only by onValueChanged; saveRecords writes nothing while it is null.
     */
    private String customerCode;

    /**
     * Row views keyed by item code; entries are added and removed together with itemControls.
     */
    HashMap<String, RelativeLayout> itemLayouts = new HashMap<String, RelativeLayout>();
    public HashMap<String, BaseFormWidget[]> itemControls = new HashMap<String, BaseFormWidget[]>();

    @SuppressWarnings({"unchecked"})
    public TsInfomanagerNew(Element element) {
        super(element);

        funType = this.element.attributeValue("funType");
        String s = this.element.attributeValue("echoControllIndex");
        if (s != null && !s.isEmpty()) {
            // Integer.parseInt is not guarded, so a non-numeric attribute throws out of the
            // constructor.
            echoControlIndex = Integer.parseInt(s);
        }
        s = this.element.attributeValue("metadata_type");
        if (s != null && !s.isEmpty()) {
            metadataType = Integer.parseInt(s);
        }
        // Each direct child becomes a row template, kept in order.
        for (Iterator<Element> it = element.elementIterator(); it.hasNext(); ) {
            Element child = it.next();
            items.add(child);
        }

        s = this.element.attributeValue("value");
        // Keys missing from the value JSON keep their defaults; a JsonException is only printed,
        // leaving the fields not yet read at their defaults.
        try {
            JsonObject2 value = new JsonObject2(s);
            if (!value.isNull("quantify")) {
                quantifySuffix = value.getString("quantify");
            }
            if (!value.isNull("var1")) {
                var1Field = value.getString("var1");
            }
            if (!value.isNull("var2")) {
                var2Field = value.getString("var2");
            }
            if (!value.isNull("operator")) {
                operatorField = value.getString("operator");
            }
            if (!value.isNull("display")) {
                displayMode = value.getString("display");
            }
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addToLayout(Activity context, LinearLayout llAppend) {
        // The activity must implement CarameCallBack or this cast throws; later row inflation and
        // database access go through it.
        callBack = (CarameCallBack) context;
        LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.tsctrl_infomanager_new, null);

        progressLayout = (LinearLayout) layout.findViewById(R.id.ll_progress);
        contentLayout = (LinearLayout) layout.findViewById(R.id.ll_content_layout);
        infoCtrlLayout = (LinearLayout) layout.findViewById(R.id.info_ctrl);
        addLayout = (LinearLayout) layout.findViewById(R.id.ll_info_add);
        addLayout.setOnClickListener(new InfoAddClickListener(this));
        summaryLayout = (LinearLayout) layout.findViewById(R.id.ll_info_summary);
        summaryText = (TextView) layout.findViewById(R.id.tv_info_summary);
        if (displayMode.equals("1")) {
            summaryLayout.setVisibility(View.GONE);
        } else {
            summaryLayout.setVisibility(View.VISIBLE);
        }

        // 只有库存类型显示库存提示
        inventoryText = (TextView) layout.findViewById(R.id.tv_inventory);
        if (metadataType == 2) {
            inventoryText.setVisibility(View.VISIBLE);//库存
        } else {
            inventoryText.setVisibility(View.GONE);
        }
        // Content is shown directly here; onValueChanged swaps to the progress view while records
        // load.
        contentLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        llAppend.addView(layout);
    }

    public void fillItems(String value) {
        contentLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);

        // With no stored rows only the visibility switch above takes effect.
        if (value == null || value.isEmpty()) {
            return;
        }
        try {
            JsonArray jsonArray = new JsonArray(value);
            for (int i = 0; i < jsonArray.length(); i++) {
                JsonObject2 info = jsonArray.getJsonObject(i);
                // A JsonException stops the loop and is logged, keeping the rows already added.
                addItem(info.getString("code"), info.getString("field"), info.getString("value"));
            }
        } catch (JsonException e) {
            Logger.info("TsInfomanagerNew", "updateItem " + e.toString());
        }
    }

    public void addProductItem(Intent data) {
        // Only funType "1" accepts products; the constant-first equals also covers a null funType.
        if (!"1".equals(funType)) {
            return;
        }
        if (data != null) {
            // The product's code becomes the row key; passing no field or value means an existing
            // row for it is expanded rather than refilled.
            addItem(data.<Product>getParcelableExtra("key").getCode(), null, null);
        }

    }

    /**
     * A new code builds and records a row; a known code is only re-expanded when no stored
     * field/value comes with it.
     */
    private void addItem(String code, String field, String value) {
        if (!itemLayouts.containsKey(code)) {
            RelativeLayout layout = (RelativeLayout) View.inflate(callBack, R.layout.tsctrl_infomanager_new_item, null);
            LinearLayout ctrl = (LinearLayout) layout.findViewById(R.id.ll_info_ctrl);
            BaseFormWidget[] controls = new BaseFormWidget[items.size()];
            for (int i = 0; i < controls.length; ++i) {
                controls[i] = WidgetFactory.createWidget(items.get(i));
                // A null widget abandons the whole row: the inflated layout is never attached or
                // stored, so the controls built so far are dropped.
                if (controls[i] == null) return;

                if (controls[i] instanceof EditTextWidget) {
                    // Only edit fields bound to var1 or var2 get this widget as watcher, so typing
                    // in them triggers afterTextChanged and a new total.
                    if (controls[i].metadataColumnCode.equals(var1Field) || controls[i].metadataColumnCode.equals(var2Field)) {
                        ((EditTextWidget) controls[i]).setTextWatcher(this);

                    }
                } else if (controls[i] instanceof EchoTextView) {
                    ((EchoTextView) controls[i]).setWatcher(this, var1Field, var2Field);
                } else if (controls[i] instanceof CascadeEchoField) {
                    ((CascadeEchoField) controls[i]).setEchoWatcher(this, var1Field, var2Field);
                }

                controls[i].addToLayout(callBack, ctrl);
                // Example: with echoControlIndex 2, the control at i = 1 receives the code.
                if (i + 1 == echoControlIndex) {
                    if (controls[i] instanceof EchoTextView) {
                        controls[i].setValue(code);
                        if (field != null && value != null) {
                            ((EchoTextView) controls[i]).fillValues(field, value);
                        }
                    } else if (controls[i] instanceof CascadeEchoField) {
                        // Stored field/value pairs are passed with the true flag and then filled
                        // in; a bare code is set with false.
                        if (field != null && value != null) {
                            ((CascadeEchoField) controls[i]).setCascadeValue(code, true);
                            ((CascadeEchoField) controls[i]).fillEchoValues(field, value);
                        } else {
                            ((CascadeEchoField) controls[i]).setCascadeValue(code, false);
                        }
                    }
                }

                // Adds a divider after each non-blank control except the last template.
                if (!(controls[i] instanceof BlankWidget)) {
                    if (i + 1 < controls.length) {
                        ctrl.addView(controls[i].createDivider(callBack));
                    }
                }
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(createDividerWithMargins(callBack, 0, 0, 0, 0), lp);

            infoCtrlLayout.addView(layout);
            ImageView close = (ImageView) layout.findViewById(R.id.iv_info_delete);
            // The delete icon uses the plain tag for the code; the checkbox uses a keyed tag so
            // its plain tag stays free for the "0"/"1" state.
            close.setTag(code);
            close.setOnClickListener(new InfoDeleteClickListener(this));

            ImageView check = (ImageView) layout.findViewById(R.id.iv_info_check);
            check.setTag(R.id.tag_tsinfomanagerNew_checkbox, code);
            check.setOnClickListener(new InfoCheckClickListener(this));

            LinearLayout infoContent = (LinearLayout) layout.findViewById(R.id.ll_info_content);
            ((LinearLayout) infoContent).setTag(code);
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) infoContent.getLayoutParams();
            // New rows start at the 45dp collapsed height.
            contentParams.height = TimeUtils.dpToPx(callBack.getApplicationContext(), 45.0F);
            infoContent.setLayoutParams(contentParams);

            // Both maps are written only after the row is fully built and attached.
            itemLayouts.put(code, layout);
            itemControls.put(code, controls);
        } else {
            // performClick runs InfoCheckClickListener, turning a collapsed ("0") row back to
            // expanded; rows in any other state are left as they are.
            if (field == null || value == null) {
                ImageView imageView = (ImageView) itemLayouts.get(code).findViewById(R.id.iv_info_check);
                String checkValue = (String) imageView.getTag();
                if (checkValue != null && checkValue.equals("0")) {
                    imageView.performClick();
                }
            }

        }
    }

    @Override
    public Element getElement() {
        // Copies this element and clears its children so they can be replaced by the rows' current
        // elements.
        Element e = element.createCopy();
        e.clearContent();

        if (!displayMode.equals("1")) {
            // The current summary text is stored as "value" inside the "original" JSON, where
            // addToLayoutIfVisible reads it back.
            String s = e.attributeValue("original");
            try {
                JsonObject2 original = new JsonObject2(s);
                original.put("value", summaryText.getText().toString());
                e.addAttribute("original", original.toString());
            } catch (JsonException exception) {
                Logger.info("TsInfoManagerNew", "getInfoValue sum error" + LOG.getStackString(exception));
            }
        }

        // index becomes the "flag" of every child from the same row. Example: two rows of three
        // templates give six children flagged 0,0,0,1,1,1. Row order follows HashMap iteration,
        // not the order rows were added.
        int index = 0;
        for (Map.Entry<String, BaseFormWidget[]> entry : itemControls.entrySet()) {
            entry.getKey();
            BaseFormWidget[] controls = entry.getValue();
            for (BaseFormWidget control : controls) {
                Element child = control.getElement();
                child.addAttribute("flag", "" + index);
                e.add(child);
            }
            ++index;
        }
        // Building the element also persists the rows as a side effect.
        saveRecords();
        return e;
    }

    public void saveRecords() {
        JSONArray results = new JSONArray();
        for (Map.Entry<String, BaseFormWidget[]> entry : itemControls.entrySet()) {
            BaseFormWidget[] controls = entry.getValue();
            for (BaseFormWidget control : controls) {
                // Only EchoTextView controls produce stored data; null JSON objects are skipped.
                if (control instanceof EchoTextView) {
                    JSONObject object = ((EchoTextView) control).toJsonObject();
                    if (object != null) {
                        results.put(object);
                    }
                }
            }
        }

        DbQueryHelper dbHelper = new DbQueryHelper(callBack);
        ContentValues values = new ContentValues();

        Logger.info("TsInfoManagerNew", "saveRecordsList array = " + results.toString());

        // The column matches the one RecordsLoadThread reads; other types return without writing.
        if (metadataType == 1) {
            values.put("business_order", results.toString());
        } else if (metadataType == 2) {
            values.put("business_inventory", results.toString());
        } else {
            return;
        }

        if (customerCode != null) {
            dbHelper.updateRows("v30_md_customer", values, "code=?", new String[]{customerCode});
        }
    }

    /**
     * After "continue adding" the form's document comes here instead of to the screen: a valid
     * form stores the rows; a null document (validation failed) stores nothing.
     */
    @Override
    public void onDocument(Document document) {
        if (document != null) {
            saveRecords();
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public String getValue() {
        // Returns the inherited defaultValue; row data is exposed through getElement instead.
        return defaultValue;
    }

    @Override
    public void setValue(String value) {

    }

    @Override
    public String getType() {
        return "";
    }

    @Override
    public boolean isValid() {
        // Skips null controls; one invalid control fails the whole widget, and no rows count as
        // valid.
        for (BaseFormWidget[] controls : itemControls.values()) {
            for (BaseFormWidget control : controls) {
                if (control != null && !control.isValid())
                    return false;
            }
        }
        return true;
    }

    @Override
    public String getLabelFor(String code) {
        // Answers an empty label for this widget's own column and null for any other.
        if (code.equals(metadataColumnCode))
            return "";
        else
            return null;
    }

    @Override
    public void clear() {
        for (BaseFormWidget[] controls : itemControls.values()) {
            for (BaseFormWidget control : controls) {
                control.clear();
            }
        }
    }

    @Override
    public String getDisplayText(Context context) {
        // Returns the first non-null text found, with rows visited in HashMap order.
        for (BaseFormWidget[] controls : itemControls.values()) {
            for (BaseFormWidget control : controls) {
                String s = control.getDisplayText(context);
                if (s != null)
                    return s;
            }
        }
        return null;
    }

    @Override
    public boolean addToLayoutIfVisible(Activity context, LinearLayout llAppend) {
        // The read-only view is built from the templates and the stored summary, not from the live
        // rows.
        LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.tsctrl_infomanager_new_detail, null);
        boolean visible = false;

        if (displayMode.equals("1")) {
            layout.findViewById(R.id.ll_info_summary).setVisibility(View.GONE);
        } else {
            layout.findViewById(R.id.ll_info_summary).setVisibility(View.VISIBLE);
            String s = element.attributeValue("original");
            try {
                JsonObject2 original = new JsonObject2(s);
                if (original.has("value")) {
                    TextView tv = (TextView) layout.findViewById(R.id.tv_info_summary);
                    tv.setText(original.getString("value"));
                }
            } catch (JsonException e) {
                Logger.info("TsInfoManagerNew", "detail display sum" + LOG.getStackString(e));
            }
        }

        LinearLayout ctrl = (LinearLayout) layout.findViewById(R.id.info_ctrl);
        BaseFormWidget[] controls = new BaseFormWidget[items.size()];
        for (int i = 0; i < controls.length; ++i) {
            controls[i] = WidgetFactory.createWidget(items.get(i));
            if (controls[i] != null) {
                boolean success = controls[i].addToLayoutIfVisible(context, ctrl);
                // A line follows each shown control except the last. If the last template shows
                // nothing, the trailing line is removed. Example: with three templates where only
                // the third is hidden, the line after the second is removed.
                if (success && i + 1 < controls.length) {
                    ctrl.addView(createLine(context, 10.0F));
                } else if (!success && i + 1 == controls.length) {
                    if (ctrl.getChildCount() > 0) {
                        ctrl.removeViewAt(ctrl.getChildCount() - 1);
                    }
                }
            }
        }

        // Attaches the detail view only when at least one child view was added.
        if (ctrl.getChildCount() > 0) {
            llAppend.addView(layout);
            visible = true;
        }
        return visible;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any watched edit recomputes the whole total, not just the edited row.
        updateTotal();
    }


    final void updateTotal() {
        double total = 0;
        // Example: rows yielding 2.0 and 3.5 give 5.5, shown as "5.50" followed by the suffix.
        for (BaseFormWidget[] controls : itemControls.values()) {
            double value = sumItems(controls);
            total += value;
        }

        summaryText.setText(formatTotal(total));
    }

    private Double calculate(String arg1, String arg2, String operator) {
        Double result = null;
        try {
            // A null operator or a non-numeric operand throws inside the try and yields null; an
            // unknown operator also leaves null.
            if (operator.equals("add"))
                result = Double.parseDouble(arg1) + Double.parseDouble(arg2);

            else if (operator.equals("sub"))
                result = Double.parseDouble(arg1) - Double.parseDouble(arg2);

            else if (operator.equals("mul"))
                result = Double.parseDouble(arg1) * Double.parseDouble(arg2);

            else if (operator.equals("div"))
                result = Double.parseDouble(arg1) / Double.parseDouble(arg2);

        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    private String formatTotal(double total) {
        // Always two decimal places, e.g. 7 becomes "7.00"; DecimalFormat rounds half-even by
        // default.
        return new DecimalFormat("0.00").format(total) + quantifySuffix;
    }

    /**
     * 按operator对var1和var2的值进行计算；无法计算时取var1的值（为空时为0）。
     */
    private double sumItems(BaseFormWidget[] controls) {
        String arg1 = "";
        String arg2 = "";

        // Each operand takes the label of the last control that reports one.
        for (BaseFormWidget control : controls) {
            if (control != null) {
                String value;
                if (var1Field != null) {
                    value = control.getLabelFor(var1Field);
                    if (value != null) {
                        arg1 = value;
                    }
                }
                if (var2Field != null) {
                    value = control.getLabelFor(var2Field);
                    if (value != null) {
                        arg2 = value;
                    }
                }
            }
        }

        Double total = calculate(arg1, arg2, operatorField);

        // Example: arg1 "3" with an empty arg2 and mul fails to parse, so the row counts as 3; a
        // non-numeric arg1 counts as 0.
        if (total == null) {
            if (arg1.equals("")) {
                arg1 = "0";
            }
            try {
                return Double.parseDouble(arg1) + 0;
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return total + 0;
        }
    }

    @Override
    public void onValueChanged(String value) {
        // Null or empty values are ignored; the progress view stays up until the loaded rows are
        // handed to fillItems.
        if (value != null && !value.isEmpty()) {
            customerCode = value;
            contentLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            loadRecords(value);
        }
    }

    /**
     * Each call starts a separate thread; results reach the activity through its handler, not this
     * widget directly.
     */
    public void loadRecords(String s) {
        Thread thread = new RecordsLoadThread(this, s);
        thread.start();
    }
}
