/*
 * Builds the organization picker: a breadcrumb of entered levels above a multi-select list of the
 * current level, with select-all, confirm and reset buttons. Unlike the department picker, it
 * always opens at the root's children and sets no check listener, so MenuAdapter lets rows be
 * checked freely. Listeners in this package read and replace the fields here (selectedChain,
 * currentItems, the adapters, suppressCheck), so these must stay consistent with the adapters.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talnodex.management.R;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.popMenu.callback.PopMenuSelectCallback;
import com.talnodex.widget.popMenu.callback.PopMenuSelectable;

import java.util.ArrayList;

public class OrgPopMenuView extends RelativeLayout implements PopMenuSelectable {
    private static final String TAG = OrgPopMenuView.class.getSimpleName();
    private ListView listView;
    protected SiftTitleAdapter adapter;
    protected MenuAdapter menuAdapter;
    ArrayList<MenuItem> rootItems;
    ArrayList<MenuItem> currentItems;
    /**
     * Breadcrumb from the root to the level shown; OrgSelectListener trims it and OrgResetListener
     * replaces it.
     */
    ArrayList<MenuItem> selectedChain;
    private SparseArray<Integer> defaultsMap;
    ArrayList<Integer> selectedPath;
    PopMenuSelectCallback listener;

    int type; // 组织区域的区分type
    String key; // 组织区域的区分key
    RecyclerView horizontalList;
    private RecyclerView verticalList;
    private CheckBox selectAllBox;
    private Button confirmButton, resetButton;
    /**
     * Set by clearSelection just before it unchecks a checked select-all box, so
     * OrgAllCheckListener skips that one change made from code.
     */
    boolean suppressCheck;

    public OrgPopMenuView(Context context, ArrayList<MenuItem> items, SparseArray<Integer> defaultIndexMap,
                          ArrayList<Integer> selectedPath, String key, int type) {
        super(context);
        this.rootItems = items;
        this.defaultsMap = defaultIndexMap;
        this.selectedPath = selectedPath;
        this.key = key;
        this.type = type;

        initView(context);

    }

    /**
     * Nothing is inflated when the first root item is missing or has no children, and then every
     * view field stays null; rootItems must have at least one element.
     */
    private void initView(Context context) {
        // 选择根项
        MenuItem rootItem = rootItems.get(0);
        if (rootItem != null && rootItem.getChildMenuItems() != null && !rootItem.getChildMenuItems().isEmpty()) {
            selectedChain = new ArrayList<MenuItem>();
            selectedChain.add(rootItem);
            currentItems = rootItem.getChildMenuItems();

            // 布局
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates into this view itself, so the findViewById calls below search the inflated
            // children.
            li.inflate(R.layout.sift_org_region, this, true);
            selectAllBox = (CheckBox) findViewById(R.id.cb_sift_all);
            confirmButton = (Button) findViewById(R.id.btn_sift_confirm);
            resetButton = (Button) findViewById(R.id.btn_sift_reset);

            // 初始化顶部的选中树
            horizontalList = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
            horizontalList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            adapter = new SiftTitleAdapter(context, selectedChain);
            horizontalList.setAdapter(adapter);
            adapter.setItemClickListener(new OrgSelectListener(this));

            // 初始化可供选择的已有项
            verticalList = (RecyclerView) findViewById(R.id.id_recyclerview_vertical);
            verticalList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            menuAdapter = new MenuAdapter(currentItems);
            verticalList.setAdapter(menuAdapter);
            menuAdapter.setItemClickListener(new OrgItemListener(this));
            // Select-all goes through OrgAllCheckListener. Rows get no check listener, so each
            // checkbox sets its own item.
            selectAllBox.setOnCheckedChangeListener(new OrgAllCheckListener(this));

            // 初始化按钮
            confirmButton.setOnClickListener(new OrgConfirmListener(this));
            resetButton.setOnClickListener(new OrgResetListener(this));

        }
    }

    /**
     * Unchecks the given items and the select-all box. The flag is raised only when the box is
     * checked, because setChecked(false) on an unchecked box fires no change and would leave the
     * flag set, which would swallow the next real toggle.
     */
    void clearSelection(ArrayList<MenuItem> list) {
        for (MenuItem currentItem : list) {
            currentItem.setHasChecked(false);
        }
        if (selectAllBox.isChecked()) {
            suppressCheck = true;
        }
        selectAllBox.setChecked(false);
    }


    /**
     * Scrolls to the first index of the path; does nothing when initView bailed out.
     */
    public void setDefaultSelect(ArrayList<Integer> selectedPath) {
        if (verticalList != null) {
            verticalList.scrollToPosition(selectedPath.get(0));
        }
    }

    @Override
    public void setPopMenuViewOnSelectListener(PopMenuSelectCallback listener) {
        this.listener = listener;
    }
}
