/*
 * Builds a chain of dependent dropdowns, one per level, filled from local database rows so that
 * each choice loads the children of the chosen code into the next level. addToLayout reads the
 * table, column and level count from the element, creates the spinners and adapters, and loads
 * level 0 with parent code "-1". The shared values array holds a code and name per level;
 * SpinnerItemListener and reset fill it, and getElement joins the names with "-" into the value
 * attribute. reset rebuilds the chain from that joined string by matching names level by level.
 */
package com.talnodex.customwidget.cascade;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.adapter.CasListAdapter;
import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.dao.CasListItem;
import com.talnodex.management.R;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.db.DbQueryHelper;
import com.talnodex.widget.DropdownList;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class CascadeSelectField extends BaseFormWidget {

    /**
     * Spinners, adapters and values are all sized to levelCount in addToLayout, so index i refers
     * to the same level in every one of them.
     */
    DropdownList[] spinners = null;
    CasListAdapter[] adapters = null;
    private String tableName = "";
    private String columnName = "";
    /**
     * Code and name of the most recent pick at any level, not necessarily the deepest level.
     */
    String selectedKey = "";
    private Activity activity = null;
    private String label = "";
    String selectedValue = "";
    int levelCount = 0;
    /**
     * Each row is {code, name} for one level; rows stay null until a pick or reset fills them.
     */
    String[][] values;

    /**
     * Splits "table.column" on the literal dot; with no dot, table and column stay empty.
     */
    public CascadeSelectField(Element element) {
        super(element);
        String sourceMetadataColumnCode = element.attributeValue("source_metadata_column_code");
        String[] tmp = sourceMetadataColumnCode.split("\\.");
        if (tmp.length > 1) {
            this.tableName = tmp[0];
            this.columnName = tmp[1];
        }
    }

    @Override
    public void addToLayout(Activity activity, LinearLayout linearLayout) {
        // The parent activity, when present, is the one used later for inflating views, creating
        // adapters and opening the database helper.
        this.activity = activity.getParent() != null ? activity.getParent() : activity;
        String textValue = element.attributeValue("value");
        // Settings come from the JSON in "value" first; the plain element attributes read below
        // override them, so "input_cas_cade_level" wins over "levels".
        try {
            JsonObject2 jtoa = new JsonObject2(textValue);
            if (!jtoa.isNull("levels")) {
                this.levelCount = Integer.parseInt(jtoa.getString("levels"));
            }
            if (!jtoa.isNull("text")) {
                this.label = jtoa.getString("text");
            }
            if (!jtoa.isNull("cas_cade_show_field")) {
                String val = jtoa.getString("cas_cade_show_field");
                String[] tmp = val.split("\\.");
                if (tmp.length > 1) {
                    this.tableName = tmp[0];
                    this.columnName = tmp[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A "cas_cade_show_field" attribute replaces the table and column taken from the
        // constructor or the JSON.
        String casCadeShowField = element.attributeValue("cas_cade_show_field");
        if (casCadeShowField != null) {
            String[] tmp = casCadeShowField.split("\\.");
            if (tmp.length > 1) {
                this.tableName = tmp[0];
                this.columnName = tmp[1];
            }
        }
        // This parse is outside the try block, so a non-numeric level count throws out of
        // addToLayout.
        String inputCasCadeLevel = element.attributeValue("input_cas_cade_level");
        if (inputCasCadeLevel != null)
            this.levelCount = Integer.parseInt(inputCasCadeLevel);

        // With a level count of 0 these arrays are empty, no spinners are added and nothing is
        // loaded.
        this.spinners = new DropdownList[this.levelCount];
        this.adapters = new CasListAdapter[levelCount];
        this.values = new String[levelCount][2];
        LinearLayout casListLayout = (LinearLayout) View.inflate(this.activity, R.layout.tsctrl_caslist_tsspinner, null);
        TextView textView = (TextView) casListLayout.findViewById(R.id.spinner_textview);
        textView.setText(this.label);
        LinearLayout spinnerLayout = (LinearLayout) casListLayout.findViewById(R.id.spinner_layout);

        addSpinners(spinnerLayout, levelCount);
        linearLayout.addView(casListLayout);

        // Empties every level below the root and disables them before the root level is filled.
        refreshAdapters();
        // Root items are the rows whose parent code is "-1".
        if (levelCount > 0)
            loadLevel(0, "-1");
    }

    /**
     * Stops at the first level without an adapter; level 0 keeps its items so they are not
     * reloaded.
     */
    private void refreshAdapters() {
        for (int i = 0; i < this.levelCount; i++) {
            if (this.adapters == null) return;
            if (this.adapters[i] == null) break;
            if (i != 0) {
                this.adapters[i].clearItems();
                this.adapters[i].notifyDataSetChanged();
            }
        }
        updateLevels(0);
    }

    /**
     * Sets each level from 0 to fromLevel clickable only when its adapter has items, then empties
     * and disables every deeper level. A fromLevel at or past levelCount leaves everything
     * unchanged.
     */
    void updateLevels(int fromLevel) {
        if (fromLevel < this.levelCount) {
            for (int u = 0; u <= fromLevel; u++) {
                if (this.adapters[u].getCount() < 1) {
                    this.spinners[u].setClickable(false);
                    this.spinners[u].setBackgroundResource(R.drawable.spinner_disable_bg);
                } else {
                    this.spinners[u].setClickable(true);
                    this.spinners[u].setBackgroundResource(R.drawable.spinner_normal_bg);
                }
            }
            // Deeper levels are cleared here so a stale child list never survives a change of
            // parent.
            for (int u = fromLevel + 1; u < this.levelCount; u++) {
                this.spinners[u].setClickable(false);
                this.spinners[u].setBackgroundResource(R.drawable.spinner_disable_bg);
                this.adapters[u].clearItems();
                this.adapters[u].notifyDataSetChanged();
            }
        }
    }

    /**
     * One inflated spinner layout per level, each with its own empty adapter and a listener that
     * reports picks back to this field.
     */
    private void addSpinners(LinearLayout layout, int levels) {
        for (int i = 0; i < levels; i++) {
            if (this.spinners == null) return;
            LinearLayout spinnerLayout = (LinearLayout) View.inflate(activity, R.layout.tsctrl_spinner, null);
            this.spinners[i] = (DropdownList) spinnerLayout.findViewById(R.id.dropdownList);
            // The level index is stored as the list tag; SpinnerItemListener reads it back to find
            // which level fired.
            spinners[i].setListTag(i);
            List<CasListItem> list = new ArrayList<CasListItem>();
            this.adapters[i] = new CasListAdapter(activity.getLayoutInflater(), list);
            spinners[i].setAdapter(this.adapters[i]);
            layout.addView(spinnerLayout);
            spinners[i].setListener(new SpinnerItemListener(this));
        }
    }

    /**
     * Replaces the items of one level with the rows under parentCode and refreshes enablement so
     * deeper levels are cleared.
     */
    void loadLevel(int level, String parentCode) {
        DbQueryHelper dbHelper = new DbQueryHelper(activity);
        // Rows are looked up by matching the "parent_code" column against the given parent code.
        List<CasListItem> items = dbHelper.listItems(tableName, columnName, "parent_code", parentCode);
        this.adapters[level].clearItems();
        if (items.size() > 0) {
            this.adapters[level].setItems(items);
            this.adapters[level].notifyDataSetChanged();
        }
        // A level that got no rows stays disabled, because updateLevels checks its item count.
        updateLevels(level);
    }

    @Override
    public String getType() {
        // Joins the label and the current picked name with two spaces, e.g. "Region  North".
        return this.label + "  " + this.selectedValue;
    }

    @Override
    public String getValue() {
        return this.defaultValue;
    }

    /**
     * Answers only for this field's own column code, with the picked name; any other code gets
     * null.
     */
    @Override
    public String getLabelFor(String metadataColumnCode) {
        if (metadataColumnCode.equals(this.metadataColumnCode)) {
            return selectedValue;
        }
        return null;
    }

    @Override
    public void clear() {
        // Forgets every pick, blanks all spinner texts, then clears and disables every level below
        // the root.
        this.selectedKey = "";
        this.selectedValue = "";
        this.values = new String[this.levelCount][2];

        if (this.spinners != null) {
            for (int i = 0; i < this.spinners.length; i++) {
                this.spinners[i].clearText();
            }
        }
        updateLevels(0);
    }

    @Override
    public String getDisplayText(Context context) {
        boolean isNotNull = false;
        String message = null;
        // A "not allowed to be empty" message is returned only when the validation JSON has a
        // non-null "notnull" entry and nothing has been picked.
        String validation = this.element.attributeValue("validation");
        if (validation != null && !"".equals(validation)) {
            try {
                JsonObject2 jtoa = new JsonObject2(validation);
                isNotNull = jtoa.isNull("notnull");
                if (!isNotNull && "".equals(this.selectedKey)) {
                    message = this.label + " 不允许为空";
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }

        return message;
    }

    /**
     * Read-only row: the title comes from the "text" entry of the "original" JSON, the content
     * from "infoValue" or else "text". The row is added, and true returned, only when both title
     * and content are non-empty.
     */
    @Override
    public boolean addToLayoutIfVisible(Activity activity, LinearLayout linearLayout) {
        boolean ret = false;
        String textValue = element.attributeValue("original");
        try {
            JsonObject2 jtoa = new JsonObject2(textValue);
            this.label = jtoa.getString("text");
        } catch (JsonException e) {
            e.printStackTrace();
        }
        String value = "";
        if (this.label != null && (!this.label.equals(""))) {
            LinearLayout textViewLayout = (LinearLayout) View.inflate(activity, R.layout.detail_tstextview, null);
            TextView titleView = (TextView) textViewLayout.findViewById(R.id.tstextview_title);
            titleView.setText(this.label);
            TextView contentView = (TextView) textViewLayout.findViewById(R.id.tstextview_content);
            if (element.attribute("infoValue") != null) {
                value = element.attributeValue("infoValue");
                if (value != null)
                    contentView.setText(value);
            } else if (element.attribute("text") != null) {
                value = element.attributeValue("text");
                if (value != null)
                    contentView.setText(value);
            }
            if (!TextUtils.isEmpty(value)) {
                linearLayout.addView(textViewLayout);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 恢复原始值
     */
    @Override
    public void reset() {
        //填充子级下拉框
        String original = element.attributeValue("original");
        // A missing or empty original leaves the current picks untouched.
        if (original == null || original.equals("")) return;
        // The original is the "-"-joined name list that getElement writes, e.g. "A-B" restores "A"
        // at level 0 and "B" at level 1.
        String[] originals = original.split("-");
        System.out.println("length = " + originals.length);

        for (int i = 0; i < levelCount; i++) {
            for (int j = 0; j < adapters[i].getCount(); j++) {
                // Levels are matched by display name among the items already loaded; a name not
                // found leaves that level, and so every deeper one, unset.
                if (originals.length > i && adapters[i].getCasItem(j).getName().equals(originals[i])) {
                    System.out.println("i = " + originals[i]);
                    System.out.println("j = " + j);
                    values[i][0] = adapters[i].getCasItem(j).getCode();
                    values[i][1] = originals[i];
                    spinners[i].setText(originals[i]);

                    // Loading the next level here, before the outer loop moves on, is what gives
                    // level i+1 items to match against. For "A-B", matching "A" with code "01"
                    // loads the children of "01" so "B" can be found.
                    if (i < levelCount - 1 && !originals[i].equals("")) {
                        loadLevel(i + 1, adapters[i].getCasItem(j).getCode());
                    }
                    // Only the first item with a matching name is used.
                    break;
                }
            }
        }
    }

    @Override
    public void setValue(String value) {

    }

    /**
     * Returns true only when there are no levels; once any level exists it returns false.
     */
    @Override
    public boolean isValid() {
        if (this.values == null || this.values.length <= 0) {
            return true;
        }
        return false;
    }

    @Override
    public Element getElement() {
        String str = "";
        // Each level adds its name and a trailing "-", or a lone "-" when unset. Picks {A, B} give
        // "A-B-"; {A, unset} gives "A--", which reset splits back into just "A".
        for (int i = 0; i < this.values.length; i++) {
            if (this.values[i][1] == null)
                str += "-";
            else
                str += this.values[i][1] + "-";
        }

        // The live element is changed in place, and both "value" and "infoValue" get the same
        // joined string.
        this.element.setAttributeValue("value", str);
        element.addAttribute("infoValue", str);
        System.out.println("value = " + str);


        return this.element;
    }
}
