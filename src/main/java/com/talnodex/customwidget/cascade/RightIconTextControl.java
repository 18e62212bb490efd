/*
 * A form row that shows only a title taken from the element's JSON, with no value of its own. On
 * edit forms a tap on the row's inner layout goes to an ExportClickListener built with this
 * widget. getValue returns defaultValue, and clear, setValue and reset change nothing. isValid is
 * always true, and getElement returns a copy passed through swapOriginalValue.
 */
package com.talnodex.customwidget.cascade;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.management.R;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import org.dom4j.Element;

public class RightIconTextControl extends BaseFormWidget {
    private TextView titleView;

    private Context appContext = null;
    Activity activity = null;

    private String tableName = "";
    private String columnName = "";

    /**
     * The source_metadata_column_code attribute must be present; its "table.column" parts are kept
     * only when it contains a dot.
     */
    public RightIconTextControl(Element ele) {
        super(ele);
        editable = true;
        String column = element.attributeValue("source_metadata_column_code");
        String[] columns = column.split("\\.");
        if (columns.length > 1) {
            tableName = columns[0];//表
            columnName = columns[1];//字段
        }
    }


    /**
     * Adds the title row only when original is present, reading the title from its "text"; it
     * returns false whether or not the row was added.
     */
    @Override
    public boolean addToLayoutIfVisible(Activity activity, LinearLayout layout) {
        LinearLayout rowLayout = (LinearLayout) View.inflate(activity,
                R.layout.detail_tstextview, null);
        appContext = activity.getApplicationContext();
        titleView = (TextView) rowLayout.findViewById(R.id.tstextview_title);

        String ss = element.attributeValue("original");
        if (ss != null) {
            String title = "";
            try {
                JsonObject2 job = new JsonObject2(ss);
                title = job.getString("text");
            } catch (JsonException e) {
                e.printStackTrace();
            }

            titleView.setText(title);
            layout.addView(rowLayout);
        }
        return false;
    }


    @Override
    public void addToLayout(Activity activity, LinearLayout layout) {
        appContext = activity.getApplicationContext();
        this.activity = activity;
        final LinearLayout rowLayout = (LinearLayout) View.inflate(activity,
                R.layout.tsctrl_tsrighticontext, null);
        titleView = (TextView) rowLayout.findViewById(R.id.tstextview_title);
        // A JSON error is only logged; the title read before it, if any, is still shown.
        String ss = element.attributeValue("value");
        String title = "";
        try {
            JsonObject2 job = new JsonObject2(ss);
            title = job.getString("text");
            job.getString("var");
        } catch (JsonException e) {
            e.printStackTrace();
        }
        titleView.setText(title);

        // The click target is the ts_cus_layout view inside the row, not the whole row.
        View ll = rowLayout.findViewById(R.id.ts_cus_layout);
        ll.setOnClickListener(new ExportClickListener(this));

        layout.addView(rowLayout);
    }

    @Override
    public String getType() {
        return "";
    }

    @Override
    public String getValue() {
        return defaultValue;
    }

    /**
     * Empty string for this widget's own column, null for any other.
     */
    @Override
    public String getLabelFor(String sourceColumn) {
        if (sourceColumn.equals(metadataColumnCode)) {
            return "";
        }
        return null;
    }

    @Override
    public void clear() {
    }

    @Override
    public String getDisplayText(Context context) {
        return null;
    }

    @Override
    public void reset() {
        element.attributeValue("original");

    }

    @Override
    public Element getElement() {
        Element clone = element.createCopy();
        this.swapOriginalValue(clone);
        return clone;
    }

    @Override
    public void setValue(String code) {
    }

    @Override
    public boolean isValid() {
        return true;
    }

}
