/*
 * Keeps one checked row in the department list: a check change clears every item of the shown
 * level, sets only the touched item, then schedules a redraw.
 */
package com.talnodex.widget.popMenu;

import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

class DeptCheckListener implements OnItemCheckedListener {
    final DeptPopMenuView view;

    DeptCheckListener(DeptPopMenuView view) {
        this.view = view;
    }

    @Override
    public void onItemChecked(View view1, int position, MenuItem item, boolean checked) {
        ArrayList<MenuItem> items = view.menuAdapter.getItems();
        view.clearSelection(items);
        item.setHasChecked(checked);
        // The refresh is posted so it runs after this checkbox callback returns, not while the row
        // is still handling its own change.
        view.verticalList.post(new DeptPostRunnable(this));
    }
}
