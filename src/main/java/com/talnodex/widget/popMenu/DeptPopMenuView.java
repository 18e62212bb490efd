/*
 * Builds the department picker: a horizontal breadcrumb of entered levels above a vertical list of
 * the current level, where DeptCheckListener keeps a single checked row. The constructor replays
 * the saved index path to rebuild the breadcrumb and mark the checked row. It then wires
 * DeptItemListener to descend, DeptSelectListener to go back up and PopMenuConfirmListener for the
 * confirm button. Those listeners read and change this view's package fields (selectedChain,
 * menuAdapter, adapter, the lists), so the fields must stay in step with the adapters.
 * confirmMenuItems turns the breadcrumb plus the checked row back into an index path.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talnodex.management.R;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.popMenu.callback.PopMenuSelectCallback;
import com.talnodex.widget.popMenu.callback.PopMenuSelectable;

import java.util.ArrayList;

public class DeptPopMenuView extends RelativeLayout implements PopMenuSelectable {
    private static final String TAG = DeptPopMenuView.class.getSimpleName();
    protected SiftTitleAdapter adapter;
    protected MenuAdapter menuAdapter;
    private ArrayList<MenuItem> rootItems;
    private ArrayList<MenuItem> currentItems;
    /**
     * Breadcrumb: the root first, then each item entered; the children of the last entry are the
     * level shown in the vertical list.
     */
    ArrayList<MenuItem> selectedChain;
    private SparseArray<Integer> defaultsMap;
    /**
     * Child indices from the root down: every entry but the last picks a level to descend into,
     * and the last is the checked row. confirmMenuItems rewrites this same list object, so the
     * caller's list sees the change.
     */
    ArrayList<Integer> selectedPath;
    PopMenuSelectCallback listener;

    int type; // 组织区域的区分type
    String key; // 组织区域的区分key
    RecyclerView horizontalList, verticalList;
    private Button confirmButton;
    private ListView listView;

    public DeptPopMenuView(Context context, ArrayList<MenuItem> items, SparseArray<Integer> defaultIndexMap,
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
     * Does nothing when the first root item is missing or has no children; then no layout is
     * inflated and the adapters and lists stay null. rootItems needs at least one element and
     * selectedPath at least one entry.
     */
    private void initView(Context context) {
        // 选择根项
        MenuItem rootItem = rootItems.get(0);
        if (rootItem != null && rootItem.getChildMenuItems() != null && !rootItem.getChildMenuItems().isEmpty()) {
            selectedChain = new ArrayList<MenuItem>();
            selectedChain.add(rootItem);
            MenuItem tempItem = rootItem;

            // 顶部选项
            int i = 0;
            // Example: path [2, 0, 5] adds root.children[2], then its child 0, to the chain, which
            // leaves index 5 for the checked row in that last level.
            while (i < selectedPath.size() - 1) {
                tempItem = tempItem.getChildMenuItems().get(selectedPath.get(i));
                selectedChain.add(tempItem);
                i++;
            }

            // 竖向选项当前列表
            this.currentItems = tempItem.getChildMenuItems();

            // 当前选中项
            currentItems.get(selectedPath.get(selectedPath.size() - 1)).setHasChecked(true);


            // 布局
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates into this view itself, so the findViewById calls below search the inflated
            // children.
            li.inflate(R.layout.sift_org_only_dept_region, this, true);
            confirmButton = (Button) findViewById(R.id.btn_sift_confirm);

            // 初始化顶部的选中树
            horizontalList = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
            horizontalList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            adapter = new SiftTitleAdapter(context, selectedChain);
            horizontalList.setAdapter(adapter);
            // Breadcrumb taps lead back up to an earlier level.
            adapter.setItemClickListener(new DeptSelectListener(this));

            // 初始化可供选择的已有项
            verticalList = (RecyclerView) findViewById(R.id.id_recyclerview_vertical);
            verticalList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            menuAdapter = new MenuAdapter(currentItems);
            verticalList.setAdapter(menuAdapter);
            // Row taps descend into items that have children; check changes go to
            // DeptCheckListener, which keeps a single checked row.
            menuAdapter.setItemClickListener(new DeptItemListener(this));
            menuAdapter.setItemCheckListener(new DeptCheckListener(this));

            // 初始化按钮
            confirmButton.setOnClickListener(new PopMenuConfirmListener(this));
        }
    }

    /**
     * Unchecks every item of the given list without refreshing it; callers then call setItems or
     * post notifyDataSetChanged to redraw.
     */
    void clearSelection(ArrayList<MenuItem> list) {
        for (MenuItem currentItem : list) {
            currentItem.setHasChecked(false);
        }
    }


    /**
     * Confirm: selectedPath becomes the breadcrumb's child indices plus the index of the checked
     * item of the shown level (the path is kept when nothing is checked).
     */
    void confirmMenuItems(ArrayList<MenuItem> items) {
        // Only the first checked row counts if several are set.
        int checked = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getHasChecked()) {
                checked = i;
                break;
            }
        }
        if (checked < 0) {
            return;
        }
        selectedPath.clear();
        // Each index comes from indexOf in the parent's child list, so it relies on MenuItem
        // equality. Example: chain root, A, B with A at 1 under root and B at 4 under A, and
        // checked row 2, gives path [1, 4, 2].
        for (int i = 1; i < selectedChain.size(); i++) {
            selectedPath.add(selectedChain.get(i - 1).getChildMenuItems().indexOf(selectedChain.get(i)));
        }
        selectedPath.add(checked);
    }

    /**
     * Scrolls the list to the last index of the path, the checked row. verticalList is null when
     * initView bailed out, and then this does nothing.
     */
    public void setDefaultSelect(ArrayList<Integer> selectedPath) {
        if (verticalList != null) {
            verticalList.scrollToPosition(selectedPath.get(selectedPath.size() - 1));
        }
    }

    @Override
    public void setPopMenuViewOnSelectListener(PopMenuSelectCallback listener) {
        this.listener = listener;
    }
}
