/*
 * Presents a two-option pop menu, chart or table, inflated from sift_report_type. The first
 * element of the default selection decides which tab starts selected. Clicks on the two tabs go to
 * ChartTabClickListener and TableTabClickListener, which read title, menuId, defaultSelection and
 * popMenuListener from this view to notify the callback.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.widget.popMenu.callback.PopMenuSelectCallback;
import com.talnodex.widget.popMenu.callback.PopMenuSelectable;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

public class ChartFormPopMenuView extends RelativeLayout implements PopMenuSelectable {


    private static final String TAG = ChartFormPopMenuView.class.getSimpleName();

    private SparseArray<Integer> selectionMap;
    /**
     * Package-visible so the tab listeners can pass it on; only its first element is read here.
     */
    ArrayList<Integer> defaultSelection;

    String title;
    int menuId;

    private ListView listView;

    /**
     * Set through setPopMenuViewOnSelectListener; while it is null, tab clicks report nothing.
     */
    PopMenuSelectCallback popMenuListener;

    private TextView chartView;

    private TextView formView;

    private ArrayList<MenuItem> menuItems;

    public ChartFormPopMenuView(Context context, ArrayList<MenuItem> menuItems,
                                SparseArray<Integer> selectionMap,
                                ArrayList<Integer> defaultSelection, String title, int menuId) {
        super(context);

        this.menuItems = menuItems;
        this.selectionMap = selectionMap;
        this.defaultSelection = defaultSelection;
        this.title = title;
        this.menuId = menuId;

        initViews(context);

    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sift_report_type, this, true);
        chartView = (TextView) findViewById(R.id.tv_sift_chart);
        formView = (TextView) findViewById(R.id.tv_sift_form);
        chartView.setOnClickListener(new ChartTabClickListener(this));
        formView.setOnClickListener(new TableTabClickListener(this));
        // A null or empty default leaves both tabs in their inflated state. Otherwise 1 selects
        // chart, 2 selects table, and any other value clears both.
        if (defaultSelection != null && defaultSelection.size() > 0) {
            int selectionIndex = defaultSelection.get(0);
            if (selectionIndex == 1) {
                chartView.setSelected(true);
                formView.setSelected(false);
            } else if (selectionIndex == 2) {
                chartView.setSelected(false);
                formView.setSelected(true);
            } else {
                chartView.setSelected(false);
                formView.setSelected(false);
            }
        }
    }


    /**
     * 设定默认选中项
     */
    public void setDefaultSelect(ArrayList<Integer> indices) {
        // indices must hold at least one element; 1 selects chart, 2 selects table, and any other
        // value clears both.
        chartView.setSelected(indices.get(0) == 1);
        formView.setSelected(indices.get(0) == 2);
    }


    @Override
    public void setPopMenuViewOnSelectListener(PopMenuSelectCallback popMenuListener) {
        this.popMenuListener = popMenuListener;
    }


}
