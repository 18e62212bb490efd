/*
 * Click handler for a pop menu's confirm action; it reads the checked state of the host's adapter
 * items and reports the selection through the host's callback.
 */
package com.talnodex.widget.popMenu;

import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

/**
 * PopMenuView 选中事件监听器
 */
class PopMenuConfirmListener implements View.OnClickListener {

    final DeptPopMenuView host;

    PopMenuConfirmListener(DeptPopMenuView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ArrayList<MenuItem> menuItems = host.menuAdapter.getItems();
        ArrayList<MenuItem> checkedMenuItems = new ArrayList<>();
        for (MenuItem menuItem : menuItems) {
            if (menuItem.getHasChecked()) {
                checkedMenuItems.add(menuItem);
            }
        }
        host.confirmMenuItems(menuItems);
        // Both callbacks fire only when a listener is set; the selected path comes first, then the
        // checked items with the host's key and type.
        if (host.listener != null) {
            host.listener.onIndicesSelected(host.selectedPath, host.type);
            host.listener.onItemsSelected(checkedMenuItems, host.key, host.type);
        }
    }
}
