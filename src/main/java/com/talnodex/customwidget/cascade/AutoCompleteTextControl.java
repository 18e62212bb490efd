/*
 * A form field bound to one table column, parsed from the element's "table.column" source code.
 * The user either types to get fuzzy-matched suggestions or taps the right edge to pick from an
 * action sheet. Both paths map a shown text to a code in selectedValue. refreshCascade then looks
 * up the configured cascade columns for that code and writes them into echo rows under the field.
 * addToLayout must run before the edit-time methods, as it sets editText, callBack and the echo
 * views. getElement writes the code as value and the shown text as infoValue into a copy of the
 * element.
 */
package com.talnodex.customwidget.cascade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.convertible.CarameCallBack;
import com.talnodex.customwidget.widget.AutoCompleteAdapter;
import com.talnodex.exreport.widget.ActionSheetListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.util.db.DbQueryHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.dom4j.Element;

public class AutoCompleteTextControl extends com.talnodex.customwidget.BaseFormWidget implements ActionSheetListener {
    private TextView textView;

    private CarameCallBack callBack;
    private String title = "";

    public AutoCompleteTextView editText;
    /**
     * One echo view per display name, made in addToLayout; refreshCascade fills them by index.
     */
    private TextView[] contentViews = new TextView[0];
    private int selectedIndex = 0;
    /**
     * Maps shown text to code, from the searchCodeMap query in showPicker; items keeps its keys in
     * the same order.
     */
    LinkedHashMap<String, String> suggestions = new LinkedHashMap<>();
    /**
     * Maps shown text to code, from the fuzzy search in loadCompletions; keys holds its keys in
     * iteration order so a dropdown position maps back to a code.
     */
    LinkedHashMap<String, String> completions = new LinkedHashMap<>();
    String[] keys = null;

    private String tableName = "";
    private String columnName = "";

    private String[] displayNames;
    //级联自定义时下面的相关控件的名称
    private String[] cascadeFields;
    /**
     * Code of the chosen row; empty means nothing is chosen, which isValid and getDisplayText
     * check.
     */
    String selectedValue = "";

    /**
     * The source_metadata_column_code attribute must be present; a value without a dot, such as
     * "name", leaves tableName and columnName empty.
     */
    public AutoCompleteTextControl(Element ele) {
        super(ele);
        editable = true;
        String column = element.attributeValue("source_metadata_column_code");
        String[] columns = column.split("\\.");
        if (columns.length > 1) {
            tableName = columns[0];//表
            columnName = columns[1];//字段
        }
        // Comma-separated lists; for example "Name,Phone" gives two echo rows, and the i-th
        // cascade field fills the i-th row.
        String fieldDisplayNames = element.attributeValue("casCadeShowFieldDisplayNames");
        if (!TextUtils.isEmpty(fieldDisplayNames)) {
            displayNames = fieldDisplayNames.split("\\,");
        }
        //获取级联下面的相关控件名称
        String casCadeShowField = element.attributeValue("casCadeShowFields");

        if (!TextUtils.isEmpty(casCadeShowField)) {
            cascadeFields = casCadeShowField.split("\\,");
        }
        if (tableName.equals("v30_md_distributor"))
            tableName = "v30_md_customer";
        if (element.attribute("constraintCondition") != null) {
            condition = element.attributeValue("constraintCondition");
        }

    }

    private AlertDialog dialog = null;
    /**
     * Picker labels, rebuilt on each showPicker in the key order of suggestions so a sheet
     * position indexes both.
     */
    List items = new ArrayList();

    /**
     * Read-only display: infoValue is shown as stored text, otherwise the text attribute is
     * treated as a code and resolved through getColumnValue. Returns false and adds nothing when
     * the chosen attribute is empty; a bad original JSON leaves the previous title.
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

        TextView tsTextView = (TextView) rowLayout.findViewById(R.id.tstextview_title);
        tsTextView.setText(title);

        String content = "";
        if (element.attribute("infoValue") != null) {
            content = element.attributeValue("infoValue");
            if (content != null) {
                TextView tstextview_content = (TextView) rowLayout
                        .findViewById(R.id.tstextview_content);
                tstextview_content.setText(content);
            }

        } else if (element.attribute("text") != null) {
            content = element.attributeValue("text");
            com.talnodex.util.db.DbQueryHelper dbHelper = new com.talnodex.util.db.DbQueryHelper(activity);
            if (content != null) {
                TextView tstextview_content = (TextView) rowLayout
                        .findViewById(R.id.tstextview_content);
                tstextview_content.setText(dbHelper.getColumnValue(tableName, columnName, content));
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
        LinearLayout rowLayout = (LinearLayout) View.inflate(activity,
                R.layout.tsctrl_tsedittextsearch, null);
        layout.addView(rowLayout);
        // The hosting activity must implement CarameCallBack; it is the context for the queries in
        // the editing methods and receives notifyListeners.
        callBack = (CarameCallBack) activity;
        editText = (AutoCompleteTextView) rowLayout.findViewById(R.id.tsets_edit);
        editText.setThreshold(1);
        editText.setOnTouchListener(new AutoCompleteTouchListener(this));
        editText.addTextChangedListener(new AutoCompleteTextWatcher(this));

        editText.setOnItemClickListener(new AutoCompleteItemClickListener(this));
        String ss = element.attributeValue("value");
        try {
            JsonObject2 job = new JsonObject2(ss);
            title = job.getString("text");
        } catch (JsonException e) {
            e.printStackTrace();
        }

        textView = (TextView) rowLayout.findViewById(R.id.tsets_textview);
        textView.setText(title);

        // Echo rows start empty and are filled once a code is chosen.
        if (displayNames != null) {
            contentViews = new TextView[displayNames.length];
            for (int i = 0; i < contentViews.length; i++) {
                addEchoView(activity, rowLayout, displayNames[i], "", i);
            }
        }
    }

    /**
     * 增加回显view
     *
     * @param activity
     * @param fieldDisplayName
     * @return void
     */
    private void addEchoView(Activity activity, LinearLayout parent, String fieldDisplayName, String value, int index) {
        // Stores the row's content view at index so refreshCascade can write into it.
        LinearLayout rowLayout = (LinearLayout) View.inflate(activity,
                R.layout.echo_tstextview, null);
        TextView tsTextView = (TextView) rowLayout.findViewById(R.id.tstextview_title);
        tsTextView.setText(fieldDisplayName);
        contentViews[index] = (TextView) rowLayout.findViewById(R.id.tstextview_content);
        contentViews[index].setText(value);
        parent.addView(rowLayout);
    }

    private String condition = "";
    /**
     * The customer the form is filled for (promotion forms).
     */
    String customerCode;

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    /**
     * 检索关键字自动补全控件数据并显示
     *
     * @param key
     * @return void
     */
    final void loadCompletions(String key) {
        // Called by the text watcher: rebuilds completions and keys, then swaps in a new adapter
        // over keys. Example: typing "ab" may give {"Abc Store" → "C01"}, so keys is ["Abc Store"]
        // and tapping row 0 selects "C01".
        com.talnodex.util.db.DbQueryHelper dbHelper = new com.talnodex.util.db.DbQueryHelper(callBack);
        completions = dbHelper.searchCodeMapFuzzy(tableName, columnName, key, condition);
        dbHelper.release();
        Set<String> set = completions.keySet();

        keys = new String[completions.size()];
        int i = 0;


        for (String s : set) {
            keys[i] = s;
            i++;
        }

        if (keys != null && keys.length >= 0) {
            AutoCompleteAdapter<String> adapter = new AutoCompleteAdapter<String>(
                    callBack,
                    R.layout.autoedittext_item_layout, keys);

            editText.setAdapter(adapter);

        }
        // Emptied text drops the selection and blanks the echo rows.
        if ("".equals(key)) {
            selectedValue = "";
            refreshCascade();
        }
    }

    /**
     * 跳出选择控件
     *
     * @return void
     */
    @SuppressLint("NewApi")
    final void showPicker() {

        // Queries searchCodeMap with the current text, unlike the fuzzy search used while typing,
        // and rebuilds items from the result before opening the sheet.
        if (dialog == null || !dialog.isShowing()) {
            com.talnodex.util.db.DbQueryHelper dbHelper = new com.talnodex.util.db.DbQueryHelper(callBack);

            suggestions = dbHelper.searchCodeMap(tableName, columnName,
                    editText.getText().toString(), condition);
            dbHelper.release();

            Set<String> set = suggestions.keySet();
            if (items.size() > 0)
                items.clear();
            for (String s : set) {
                items.add(s);
            }

            // The sheet always opens with the first row preselected.
            selectedIndex = 0;

            (DialogHelper.getInstance(callBack.getParent() == null ? callBack
                    : callBack.getParent())).showActionSheet("请选择：", selectedIndex, items, this);
        }

    }

    /**
     * position indexes items, which shares key order with suggestions. setText fires
     * AutoCompleteTextWatcher, which reloads completions for the chosen text; since that text is
     * not empty, selectedValue survives, and the cascade is refreshed before listeners get the
     * code.
     */
    @Override
    public void onSelect(int position) {
        selectedIndex = position;
        if (suggestions.size() > selectedIndex) {
            selectedValue = suggestions.get(items.get(selectedIndex));
            editText.setText(items.get(selectedIndex).toString());
            refreshCascade();
            callBack.notifyListeners(selectedValue);
        }
    }

    /**
     * 刷新级联数据
     *
     * @return void
     */
    final void refreshCascade() {
        // Looks up the cascade columns for selectedValue in the widget's table and writes result i
        // into echo row i, stopping at the shorter of the two.
        DbQueryHelper dbHelper = new DbQueryHelper(callBack);
        System.out.println(cascadeFields);
        if (cascadeFields != null) {
            String[] realFields = new String[cascadeFields.length];
            for (int i = 0; i < cascadeFields.length; i++) {
                // Only the column part of each "table.column" entry is queried, so an entry
                // without a dot throws; "t.name,t.phone" gives ["name", "phone"].
                String[] splitFields = cascadeFields[i].split("\\.");
                realFields[i] = splitFields[1];
            }
            String[] result = dbHelper.queryFields(tableName, realFields, selectedValue);
            // result is read by echo-view index. Echo views without a cascade field stay empty.
            for (int i = 0; i < contentViews.length && i < result.length; i++) {
                contentViews[i].setText(result[i]);
            }
            dbHelper.release();
        }

    }

    @Override
    public String getType() {
        return title + "  " + editText.getText().toString();
    }

    public String getValue() {
        return defaultValue;
    }

    /**
     * Returns the shown text only for this widget's own column, null for any other.
     */
    @Override
    public String getLabelFor(String sourceColumn) {
        if (sourceColumn.equals(metadataColumnCode)) {
            return editText.getText().toString();
        }
        return null;
    }

    @Override
    public void clear() {
        selectedValue = "";
        // Clearing the text also fires the watcher, which runs loadCompletions with empty text.
        editText.setText("");
    }

    /**
     * Returns a warning only when the validation JSON marks notnull as true or "1" and no code is
     * chosen; otherwise null, including when that JSON fails to parse.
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

    @Override
    public void reset() {
        // Here original is treated as a code: it becomes selectedValue and its column value
        // becomes the text; a null or empty original changes nothing.
        String ss = element.attributeValue("original");
        if (ss != null && !ss.equals("")) {
            com.talnodex.util.db.DbQueryHelper dbHelper = new com.talnodex.util.db.DbQueryHelper(callBack);

            selectedValue = ss;
            editText.setText(dbHelper.getColumnValue(tableName, columnName, selectedValue));
            refreshCascade();
        }
    }

    @Override
    public Element getElement() {
        // The live element is left unchanged; the copy's value gets the code and infoValue the
        // shown text.
        Element clone = element.createCopy();
        this.swapOriginalValue(clone);
        clone.setAttributeValue("value", selectedValue);
        clone.addAttribute("infoValue", editText.getText().toString());
        return clone;
    }

    @Override
    public boolean isValid() {
        return "".equals(selectedValue);
    }


    @Override
    public void setValue(String code) {
        if (code != null && !code.equals("")) {

            com.talnodex.util.db.DbQueryHelper dbHelper = new com.talnodex.util.db.DbQueryHelper(callBack);

            selectedValue = code;
            // While the text is set, threshold 200 keeps the dropdown from opening for text
            // shorter than that; the cursor goes to the end and the threshold returns to 1.
            editText.setThreshold(200);
            String value = dbHelper.getColumnValue(tableName, columnName,
                    selectedValue);
            editText.setText(value);
            editText.setSelection(value.length());
            editText.setThreshold(1);
            refreshCascade();
        }
    }
}
