/*
 * Handles breadcrumb taps in the department picker. It cuts the chain back to the tapped level,
 * clears the checks and shows that level's children; a tap on the last entry is ignored.
 */
package com.talnodex.widget.popMenu;

import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

class DeptSelectListener implements OnSubItemClickedListener {
    final DeptPopMenuView view;

    DeptSelectListener(DeptPopMenuView view) {
        this.view = view;
    }

    @Override
    public void onSubItemClicked(View v, int position, MenuItem item) {
        if (position != view.selectedChain.size() - 1) {
            // Walks from the end down to index 1, removing entries until the tapped item appears,
            // and never removes the root. Example: chain root, A, B, C with a tap on A removes 3,
            // then 2, and stops at 1.
            for (int i = view.selectedChain.size() - 1; i > 0; i--) {
                if (item.equals(view.selectedChain.get(i))) {
                    break;
                } else {
                    view.adapter.removeItem(i);
                }
            }
            ArrayList<MenuItem> items = view.menuAdapter.getItems();
            view.clearSelection(items);
            view.menuAdapter.setItems(item.getChildMenuItems());
        }
    }
}
