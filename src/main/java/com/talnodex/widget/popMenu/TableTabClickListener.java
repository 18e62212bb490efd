/*
 * Reports a click on the table tab to the menu's callback, mirroring ChartTabClickListener but
 * with the table label.
 */
package com.talnodex.widget.popMenu;

import android.view.View;

import java.util.ArrayList;

class TableTabClickListener implements View.OnClickListener {
    final ChartFormPopMenuView menuView;

    TableTabClickListener(ChartFormPopMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> itemName = new ArrayList<>();
        itemName.add("统计表");

        if (menuView.popMenuListener != null) {
            // Sends the stored default selection first, then the one-element name list, both
            // tagged with the menu's title and id; nothing happens without a callback.
            menuView.popMenuListener.onIndicesSelected(menuView.defaultSelection, menuView.menuId);
            menuView.popMenuListener.onItemsSelected(itemName, menuView.title, menuView.menuId);
        }

    }

}
