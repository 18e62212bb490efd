/*
 * Shows one flat list of regions, with the highlighted choice taken from the first index of
 * selectedPath. RegionItemClickListener writes each pick back into selectedPath, selectedPair,
 * selectedName and selectedValue, and reports it with title and level as key and type.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talnodex.management.R;
import com.talnodex.widget.popMenu.adapter.PopMenuAdapter;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.popMenu.callback.PopMenuSelectCallback;
import com.talnodex.widget.popMenu.callback.PopMenuSelectable;

import java.util.ArrayList;

public class RegionPopMenuView extends LinearLayout implements PopMenuSelectable {
    private static final String TAG = RegionPopMenuView.class.getSimpleName();
    private PopMenuAdapter adapter;
    ArrayList<MenuItem> items;
    ArrayList<Integer> selectedPath;
    PopMenuSelectCallback listener;
    private ListView listView;
    private SparseArray<Integer> selectionMap;
    /**
     * Two slots, name then code, created empty in initView and overwritten on each tap.
     */
    ArrayList<String> selectedPair;
    String title;
    int level;
    String selectedName;
    String selectedValue;

    public RegionPopMenuView(Context context, ArrayList<MenuItem> items, SparseArray<Integer> defaultIndexMap,
                             ArrayList<Integer> selectedPath, String title, int level) {
        super(context);
        this.items = items;
        this.selectionMap = defaultIndexMap;
        this.selectedPath = selectedPath;
        this.title = title;
        this.level = level;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.sift_1region, this, true);
        listView = (ListView) findViewById(R.id.listView);
        selectedPair = new ArrayList<>();
        selectedPair.add("");
        selectedPair.add("");
        // A missing path becomes [-1], meaning nothing is selected, so the click listener always
        // has an index 0 to set.
        if (selectedPath == null) {
            selectedPath = new ArrayList<>();
            selectedPath.add(-1);
        }
        adapter = new PopMenuAdapter(context, items, 0, 0);
        // Only a real index highlights a row and fills selectedName; selectedValue stays null
        // until a tap.
        if (selectedPath.get(0) > -1) {
            adapter.setSelectedIndex(selectedPath.get(0));
            selectedName = items.get(selectedPath.get(0)).getName();
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RegionItemClickListener(this));
        // Scrolls the list to the saved index.
        setDefaultSelect(selectedPath);
    }

    /**
     * Reads only the first index, so the path must have at least one entry.
     */
    public void setDefaultSelect(ArrayList<Integer> selectedPath) {
        listView.setSelection(selectedPath.get(0));
    }

    @Override
    public void setPopMenuViewOnSelectListener(PopMenuSelectCallback listener) {
        this.listener = listener;
    }

}
