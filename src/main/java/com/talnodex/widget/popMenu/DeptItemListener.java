/*
 * Drills into a department: tapping a row whose item has a non-empty child list clears the checks
 * of the shown level, shows those children and appends the item to the breadcrumb; other taps do
 * nothing.
 */
package com.talnodex.widget.popMenu;

import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

class DeptItemListener implements OnItemClickedListener {
    final DeptPopMenuView view;

    DeptItemListener(DeptPopMenuView view) {
        this.view = view;
    }

    @Override
    public void onItemClicked(View viewItem, int position, MenuItem item) {
        if (item.getHasChild() && item.getChildMenuItems() != null && item.getChildMenuItems().size() > 0) {
            ArrayList<MenuItem> items = view.menuAdapter.getItems();
            view.clearSelection(items);
            view.menuAdapter.setItems(item.getChildMenuItems());
            view.adapter.addItem(item);
            // Scrolls the breadcrumb toward the position given by its current child count, so the
            // level just added comes into view.
            view.horizontalList.smoothScrollToPosition(view.horizontalList.getChildCount());
        }
    }
}
